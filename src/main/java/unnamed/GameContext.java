package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One stage's map data, built by GameMap.createCollision: layer 0 (tiles, drawn by MapView) and
 * layer 1 (collisionGrid, read by GameMap.getTileAt), both drawn from the same tile image.
 */
public final class GameContext {
    public Image tileImage;
    public byte[][] tiles;
    public Image collisionImage;
    public byte[][] collisionGrid;
    public boolean flipped;
    /**
     * The camera that the tile view follows.
     */
    public Scene owner;
    /**
     * Set to make the next scroll update jump straight to the target; MapView clears it.
     */
    public boolean snapScroll;
}
