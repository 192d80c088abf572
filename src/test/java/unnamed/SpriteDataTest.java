/*
 * Loads small sprite files through SpriteData.load with a stub image loader and checks the arrays
 * it fills. It also checks that a cut-short file ends the load with an EOFException at the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class SpriteDataTest {
    /**
     * Each request to the stub is recorded as "name#id", so the test can check how many image
     * blocks asked for images and with which ids.
     */
    private final Vector asked = new Vector();

    private final ImageLoader loader = new ImageLoader() {
        // The stub returns five empty slots, so no real image is decoded.
        public Image[] loadAnimImages(String animFileName, int id) {
            asked.addElement(animFileName + "#" + id);
            return new Image[5];
        }
    };

    @Test
    public void readsAnimationsPartsAndImageBlocks() {
        // Besides the animation counts, the asserts below check a part row's slot range, the start
        // of the second image block, and the offset recorded for that block.
        SpriteData data = SpriteData.load("/sprite/test.anu", false, loader);
        // animation 0 runs frames 0-1, animation 1 frame 2
        assertEquals(4, data.spriteOffsets.length);
        assertEquals(1, data.spriteOffsets[1]);
        assertEquals(2, data.spriteOffsets[2]);
        assertEquals(12, data.spriteRects.length);
        assertEquals(2, data.spriteRects[8]);
        // the third part row holds one flag box part (type 15) in slots 8-11
        assertEquals(8, data.partRanges[4]);
        assertEquals(11, data.partRanges[5]);
        assertEquals(15, data.frameParts[11]);
        // image blocks: the second starts at quad 2, and the loader was asked once per block
        assertEquals(2, data.frameStarts[1]);
        assertEquals(24, data.frameQuads[6]);
        // There are two requests, and the second uses id 1, so blocks are numbered from 0 in file
        // order.
        assertEquals(2, asked.size());
        assertEquals("/sprite/test.anu#1", asked.elementAt(1));
        assertEquals(2, data.frameOffsets.length);
        assertEquals(32, data.frameOffsets[1]);
    }

    @Test
    public void truncatedFileReachesTheCaller() {
        // The catch expects exactly java.io.EOFException, so the loader must let the read failure
        // through rather than return partial data.
        try {
            SpriteData.load("/sprite/cut.anu", false, loader);
            fail("a truncated sprite file loaded");
        } catch (Exception expected) {
            assertEquals("java.io.EOFException", expected.getClass().getName());
        }
    }
}
