/*
 * Abstract feed item that stores its summary, hidden flag, depth and optional author and subtitle
 * overrides in public fields, and answers the matching FeedItem getters from them.
 */
package flipboard.model;

public abstract class ContentItem extends FeedItemBase {

    public String summary;
    public String authorName;
    public String altSubtitle;

    public boolean hiddenFlag, visibleFlag, pinnedFlag, expandedFlag;

    public String kindName;
    public int depthLevel;
    public Object remoteId;
    public String altImageUrl;

    @Override
    public final String getAuthor() {
        // A null authorName falls back to the parent getAuthor, which in FeedItemBase returns
        // null.
        return this.authorName == null ? super.getAuthor() : this.authorName;
    }

    @Override
    public final String getSummary() {
        return summary;
    }

    @Override
    public final boolean isHidden() {
        return hiddenFlag;
    }

    @Override
    public final int getDepth() {
        return depthLevel;
    }

    @Override
    public String getSubtitle() {
        // A non-null altSubtitle takes precedence over the subtitle field read by the parent.
        if (altSubtitle != null) {
            return altSubtitle;
        }
        return super.getSubtitle();
    }
}
