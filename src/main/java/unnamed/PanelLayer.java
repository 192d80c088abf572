package unnamed;

/**
 * A backdrop panel drawn from one frame of a SpriteData animation: setAnimation picks the
 * animation, the scene the frame, setFlip the flip (1 horizontal, 2 vertical). Its x follows the
 * map offset that drawMap passes in.
 */
public final class PanelLayer extends Sprite {
    private int x;
    private int y;
    private byte flip;

    public PanelLayer(SpriteData spriteData, int x, int y) {
        super(spriteData);
        this.x = x;
        this.y = y;
    }

    public final void setScene(int scene) {
        setFrame(scene);
    }

    public final void setFlip(int flip) {
        this.flip = (byte) flip;
    }

    public final void setOffsetX(int offsetX) {
        this.x = offsetX;
    }

    protected final byte getFlip() {
        return flip;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    protected final void applyOffset(int offsetX, int offsetY) {
        x += offsetX;
        y += offsetY;
    }
}
