package flipboard.model;

/**
 * Header row in a list of search results: a service (Top) or a source whose sections follow (Sub).
 */
public final class SectionHeaderItem extends FeedItemBase {
    public final SectionKind sectionKind;
    public final String sectionId;
    /**
     * Sort key among the results.
     */
    public final String caption;
    /**
     * Leading text that a Sub header drops from its label.
     */
    public final String prefix;
    public float weight;
    public float ratio;

    public SectionHeaderItem(SectionKind sectionKind, String sectionId, String caption, String idValue, String prefix, String subtitle) {
        this.sectionKind = sectionKind;
        this.sectionId = sectionId;
        this.caption = caption;
        this.idValue = idValue;
        this.prefix = prefix;
        this.subtitle = subtitle;
    }

    @Override
    public final int getKind() {
        return 14;
    }
}
