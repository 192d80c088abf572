/*
 * Checks two things: that GameImages.readResPack returns all 44 entries of res/res.hf byte for
 * byte, and that KeyState moves keys from the event handlers into its pressed and held masks only
 * on flushKeys.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameCanvas;
import com.hf.base.GameDriver;
import com.hf.base.GameImages;

@RunWith(MidletRunner.class)
public class ResourceAndKeyTest {

    @Test
    public void resPackEntriesComeBackInOrderWithTheirLengths() throws Exception {
        // The file opens with two ints the test skips. Then come an entry count, that many
        // lengths, and the bodies back to back in the same order, so each body is read with
        // readFully at its length.
        DataInputStream in = new DataInputStream(ClassLoader.getSystemResourceAsStream("res/res.hf"));
        in.readInt();
        in.readInt();
        int count = in.readInt();
        int[] lengths = new int[count];
        for (int i = 0; i < count; i++)
            lengths[i] = in.readInt();
        byte[][] pack = GameImages.readResPack();
        assertEquals(44, pack.length);
        for (int i = 0; i < count; i++) {
            byte[] body = new byte[lengths[i]];
            in.readFully(body);
            assertArrayEquals("entry " + i, body, pack[i]);
        }
        in.close();
    }

    @Test
    public void aKeyShowsAsPressedForOneFrameAndAsHeldUntilReleased() throws Exception {
        GameCanvas canvas = GameDriver.start();
        KeyState.flushKeys();
        KeyState.heldKeys = 0;
        GameDriver.keyDown(Canvas.KEY_NUM6);
        GameDriver.keyDown(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(0, KeyState.pressedKeys);
        KeyState.flushKeys();
        assertEquals(KeyState.KEY_6 | KeyState.KEY_FIRE, KeyState.pressedKeys);
        KeyState.flushKeys();
        assertEquals(0, KeyState.pressedKeys);
        assertEquals(KeyState.KEY_6 | KeyState.KEY_FIRE, KeyState.heldKeys);
        GameDriver.keyUp(Canvas.KEY_NUM6);
        KeyState.flushKeys();
        assertEquals(KeyState.KEY_FIRE, KeyState.heldKeys);
        GameDriver.keyDown(GameDriver.SOFT2);
        KeyState.flushKeys();
        assertEquals(KeyState.KEY_SOFT2, KeyState.pressedKeys);
    }
}
