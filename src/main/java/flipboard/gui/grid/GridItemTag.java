package flipboard.gui.grid;

/**
 * Tag of a content drawer grid tile: what kind of tile it is and where it sits.
 */
public final class GridItemTag {
    private final GridItemType type;
    private final int page;
    private final int position;

    public GridItemTag(GridItemType type, int page, int position) {
        this.type = type;
        this.page = page;
        this.position = position;
    }

    public final GridItemType getType() {
        return type;
    }

    public final int getPage() {
        return page;
    }

    public final int getPosition() {
        return position;
    }
}
