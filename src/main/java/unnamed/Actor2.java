package unnamed;

/**
 * What an ActorSprite follows: the owner's flip, its screen position, and the per-frame offsets
 * that move it.
 */
public interface Actor2 {
    byte getFlip();

    int getScreenX();

    int getScreenY();

    void moveBy(int dx, int dy);
}
