package unnamed;

public final class ScrollOffset
extends Actor {
    private int x = 0;
    private int y = 0;
    
    public ScrollOffset(GameContext context, int initialX, int initialY) {
        super(context);
    }
    
    public final void setX(int newX) {
        this.x = newX;
    }
    
    public final byte getType() {
        return 0;
    }
    
    public final int getX() {
        return this.x;
    }
    
    public final int getY() {
        return this.y;
    }
    
    /**
     * Adds to the current offset rather than replacing it: from (5, 5), moveBy(3, -2) gives (8,
     * 3).
     */
    public final void moveBy(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }
}
