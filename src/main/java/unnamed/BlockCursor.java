package unnamed;

/**
 * Adds no state of its own: every view size, target, direction and scroll request goes through to
 * map.owner.
 */
public final class BlockCursor extends MapView {
    public BlockCursor(GameContext ctx) {
        super(ctx);
    }

    protected final int getViewHeight() { return map.owner.getScreenHeight(); }
    protected final int getViewWidth() { return map.owner.getScreenWidth(); }
    protected final int getTargetX() { return map.owner.getPlayerX(); }
    protected final int getTargetY() { return map.owner.getPlayerY(); }
    protected final void scrollTo(int x, int y) { map.owner.setOffset(x, y); }
    protected final byte getDirection() { return map.owner.getPlayerDirection(); }
}
