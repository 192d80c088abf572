package unnamed;

/**
 * Adds no state of its own: every view size, target, direction and scroll request goes through to
 * context.camera.
 */
public final class BlockCursor extends TileLayer {
    public BlockCursor(GameContext ctx) {
        super(ctx);
    }

    protected final int getViewHeight() { return context.camera.height(); }
    protected final int getViewWidth() { return context.camera.width(); }
    protected final int getTargetX() { return context.camera.targetX(); }
    protected final int getTargetY() { return context.camera.targetY(); }
    protected final void scrollTo(int x, int y) { context.camera.moveTo(x, y); }
    protected final byte getDirection() { return context.camera.direction(); }
}
