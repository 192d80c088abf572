package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Gives SpriteData the images of one quad block of a sprite file.
 */
public interface ImageLoader {
    Image[] loadAnimImages(String animFileName, int id);
}
