package flipboard.model;

/**
 * Feed item built from an id and caption whose kind is always 1.
 */
public class LabeledItem extends FeedItemBase {

    public float ratio;
    public float weight;
    public String caption;

    public LabeledItem(String id, String caption) {
        // Assigns idValue directly rather than through setId, so a null id stays null.
        this.idValue = id;
        this.caption = caption;
    }

    @Override
    public int getKind() {
        return 1;
    }
}
