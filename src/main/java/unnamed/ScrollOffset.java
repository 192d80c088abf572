/*
 * Holds a mutable integer x/y position that can be set, shifted by a delta with moveBy, and read
 * back through getScreenX and getScreenY.
 */
package unnamed;

public final class ScrollOffset
implements Actor2 {
    private int x = 0;
    private int y = 0;
    
    /**
     * The context argument is neither stored nor used.
     */
    public ScrollOffset(GameContext context, int initialX, int initialY) {
        this.x = initialX;
        this.y = initialY;
    }
    
    public final void setX(int newX) {
        this.x = newX;
    }
    
    public final byte getFlip() {
        return 0;
    }
    
    public final int getScreenX() {
        return this.x;
    }
    
    public final int getScreenY() {
        return this.y;
    }
    
    public final void moveBy(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }
}
