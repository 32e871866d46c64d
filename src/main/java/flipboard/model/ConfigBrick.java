/*
 * Configurable layout entry like Brick, with an attached item group.
 */
package flipboard.model;

public class ConfigBrick extends BaseModel {

    public String id;

    public int columns;

    public int rows;

    public int order;

    public boolean editable;

    public boolean locked;

    public boolean visible;

    public ConfigSection group;
    public int width;
    public ConfigSection item;
    public boolean showAddButton;
    public boolean showAttribution;
    public boolean showTitle;
    public int height;
    public String imageSource;

    public ConfigBrick() {
    }

    /**
     * Both getters, isSplit and isTopLevel, always return false in this class; the class and the
     * getters are not final, so subclasses can override them.
     */
    public boolean isSplit() {
        return false;
    }

    public boolean isTopLevel() {
        return false;
    }
}
