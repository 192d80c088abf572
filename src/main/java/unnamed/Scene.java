package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The map camera that a stage's tile view follows: view size, the player's screen position and
 * direction, and where the view has scrolled to. GameMap is the one implementation.
 */
public interface Scene {
    void setOffset(int offsetX, int offsetY);

    void drawMap(Graphics graphics);

    void updateMap();

    int getScreenWidth();

    int getScreenHeight();

    int getPlayerX();

    int getPlayerY();

    byte getPlayerDirection();
}
