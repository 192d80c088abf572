package unnamed;

/**
 * The number on the first row of the settings screen (GameMenu state 2); left and right step it.
 */
public final class Difficulty {
    public byte value;

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte v) {
        value = v;
    }
}
