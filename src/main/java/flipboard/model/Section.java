package flipboard.model;

/**
 * ConfigBrick subclass that keeps a parent reference and always reports itself as top level.
 */
public final class Section extends ConfigBrick {

    public ConfigBrick parentSection;

    @Override
    public boolean isTopLevel() {
        return true;
    }
}
