/*
 * Layout entry with an id, columns, rows, order, and editable, locked and visible flags.
 */
package flipboard.model;

public final class Brick extends BaseModel {

    public String id;

    public int columns;

    public int rows;

    public int order;

    public boolean editable;

    public boolean locked;

    public boolean visible;
    public int height;
    public String imageUrl;
    public boolean showAuthor;
    public boolean showAddButton;
    public boolean showTitle;
    public int perRow;
    public int width;
}
