package flipboard.model;

/**
 * Two half-width bricks of the content guide shown side by side; the first is this brick itself.
 */
public final class PairBrick extends ConfigBrick {
    public ConfigBrick second;
}
