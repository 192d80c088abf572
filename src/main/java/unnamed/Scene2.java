package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas drives each frame: input, then the update with the last frame's time, then paint.
 */
public interface Scene2 {
    void handleInput();

    void update(long time);

    void paint(Graphics g);
}
