/*
 * Reads a packed binary sprite resource into flat arrays, where each record takes a fixed number
 * of consecutive slots. load reads the sections in one fixed order, so the file must match that
 * order exactly. For each quad block it also asks the ImageLoader for that block's images and
 * appends them to images, so images.elementAt(i) lines up with frameStarts[i]. On any failure the
 * stream is closed and the original exception is rethrown unchecked.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Sprite data read from a binary resource; one image is loaded per quad block.
 */
public class SpriteData { 
    /**
     * Two shorts per entry.
     */
    public short[] spriteOffsets;
	/**
	 * Four values per entry; the second is read from a single byte.
	 */
	public short[] spriteRects;
	/**
	 * Four values per record, three shorts then a byte; partRanges says which records belong to
	 * which group.
	 */
	public short[] frameParts;
	public short[] frameQuads;
	/**
	 * Five ints per box: four from shorts, then a full int.
	 */
	public int[] frameBoxes;
	public int[] frameSlots;
	public int[] frameRefs;
	public int[] frameLinks;
	public short[] frameOffsets;
	public short[] frameStarts;
	/**
	 * Pairs of first and last frameParts slot for each group, both inclusive.
	 */
	short[] partRanges;
	/**
	 * Set only by the protected constructor; load passes false.
	 */
	boolean loaded;
	Vector images;

	protected SpriteData(boolean isOverlay) {
		this.images = new Vector();
		this.loaded = isOverlay;
	}
	/**
	 * Leaves images null and every array unset.
	 */
	public SpriteData() {
	}
	
	public static SpriteData load(String name, boolean isOverlay, ImageLoader loader) {
    try {
    // Inside the outer try, so this exception also goes out through sneakyThrow unchanged.
    if (loader == null) throw new IllegalArgumentException("Image Loader cannot be null");
    SpriteData item = new SpriteData(false);
    // Loads the named resource through the String class's resource lookup.
    DataInputStream dis = new DataInputStream(new String().getClass().getResourceAsStream(name));
    try {
        
        // A header short and a UTF string are read and discarded.
        dis.readShort();
        dis.readUTF();
        byte animCount = dis.readByte();
        item.spriteOffsets = new short[animCount << 1];
        for (int i = 0; i < animCount; i++) {
            item.spriteOffsets[i << 1] = dis.readShort();
            item.spriteOffsets[(i << 1) + 1] = dis.readShort();
        }
        short totalAnims = dis.readShort();
        item.spriteRects = new short[totalAnims << 2];
        for (int i = 0; i < totalAnims; i++) {
            item.spriteRects[i << 2] = dis.readShort();
            item.spriteRects[(i << 2) + 1] = dis.readByte();
            item.spriteRects[(i << 2) + 2] = dis.readShort();
            item.spriteRects[(i << 2) + 3] = dis.readShort();
        }
        short totalRowNodes = dis.readShort();
        item.frameParts = new short[totalRowNodes];
        // Two slots per group, for the group count read here; totalRowNodes must equal the total
        // number of values read below.
        item.partRanges = new short[dis.readShort() << 1];
        short currentRow = 0;
        // Example: a first group of 2 records fills frameParts[0..7] and stores [0, 7]; the next
        // group starts at 8. A group with 0 records stores a last slot one below its first.
        for (int i = 0, iLen = item.partRanges.length >> 1; i < iLen; i++) {
            
        	  // [0] first slot, [1] last slot
            item.partRanges[i << 1] = (short) currentRow;
            short columnCount = dis.readShort();
            for (int ii = 0; ii < columnCount; ii++) {
                short s = currentRow;
                currentRow = (short) (s + 1);
                item.frameParts[s] = dis.readShort();
                s = currentRow;
                currentRow = (short) (s + 1);
                item.frameParts[s] = dis.readShort();
                s = currentRow;
                currentRow = (short) (s + 1);
                item.frameParts[s] = dis.readShort();
                s = currentRow;
                currentRow = (short) (s + 1);
                item.frameParts[s] = dis.readByte();
            }
            item.partRanges[(i << 1) + 1] = (short) (currentRow - 1);
        }
        short totalFrameQuads = dis.readShort();
        byte totalStarts = dis.readByte();
        item.frameQuads = new short[totalFrameQuads << 2];
        short currentIndex = 0;
        /* index of each block's first quad */
        item.frameStarts = new short[totalStarts];
        short frameCount = 0;
        for (int i = 0; i < totalStarts; i++) {
            // Example: a first block of 3 quads gives frameStarts[1] = 3, whose values start at
            // frameQuads[12].
            item.frameStarts[i] = frameCount;
            short quadCount = dis.readShort();
            for (int ii = 0; ii < quadCount; ii++) {
                short s = currentIndex;
                currentIndex = (short) (s + 1); 
                item.frameQuads[s] = dis.readShort();
                s = currentIndex;
                currentIndex = (short) (s + 1);
                item.frameQuads[s] = dis.readShort();
                s = currentIndex;
                currentIndex = (short) (s + 1);
                item.frameQuads[s] = dis.readShort();
                s = currentIndex;
                currentIndex = (short) (s + 1);
                item.frameQuads[s] = dis.readShort();
            }
            frameCount += quadCount;
            // One loader call per block, with the resource name and the block index.
            item.images.addElement(loader.loadAnimImages(name, i));
        }
        short totalFrameBoxes = dis.readShort();
        item.frameBoxes = new int[totalFrameBoxes * 5];
        for (int i = 0; i < totalFrameBoxes; i++) {
            item.frameBoxes[i * 5] = dis.readShort();
            item.frameBoxes[i * 5 + 1] = dis.readShort();
            item.frameBoxes[i * 5 + 2] = dis.readShort();
            item.frameBoxes[i * 5 + 3] = dis.readShort();
            item.frameBoxes[i * 5 + 4] = (int) dis.readInt();
        }
        short totalSlots = dis.readShort();
        item.frameSlots = new int[totalSlots * 3];
        // The index steps by the record stride, so i is already the slot of each record's first
        // value.
        for (int i = 0, count = totalSlots * 3; i < count; i += 3) {
            item.frameSlots[i] = (short) dis.readShort();
            item.frameSlots[i + 1] = (short) dis.readShort();
            item.frameSlots[i + 2] = (int) dis.readInt();
        }
        short totalRefs = (short) dis.readShort();
        item.frameRefs = new int[totalRefs * 3];
        for (int i = 0, count = totalRefs * 3; i < count; i += 3) {
            item.frameRefs[i] = (short) dis.readShort();
            item.frameRefs[i + 1] = (short) dis.readShort();
            item.frameRefs[i + 2] = (int) dis.readInt();
        }
        short totalLinks = (short) dis.readShort();
        item.frameLinks = new int[totalLinks * 5];
        for (int i = 0, count = totalLinks * 5; i < count; i += 5) {
            item.frameLinks[i] = (short) dis.readShort();
            item.frameLinks[i + 1] = (short) dis.readShort();
            item.frameLinks[i + 2] = (short) dis.readShort();
            item.frameLinks[i + 3] = (short) dis.readShort();
            item.frameLinks[i + 4] = (int) dis.readInt();
        }
        short totalFrameOffsets = (short) dis.readShort();
        item.frameOffsets = new short[totalFrameOffsets << 1];
        for (int i = 0; i < totalFrameOffsets; i++) {
            item.frameOffsets[i << 1] = dis.readShort();
            item.frameOffsets[(i << 1) + 1] = dis.readShort();
        }
    } catch (Exception e) {
    	throw e;
    } finally {
        // Runs on both success and failure.
        dis.close();
    }
    return item;
    } catch (Throwable thrown) {
        // The declared return value only lets throw compile; sneakyThrow always throws before
        // returning.
        throw sneakyThrow(thrown);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at run time, so the original Throwable is rethrown unwrapped and
      // callers need not catch IOException.
      throw (T) thrown;
  }
}
