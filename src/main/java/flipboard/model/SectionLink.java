package flipboard.model;

/**
 * A link to a section as the content guide (ConfigSection), a section list (FeedGroup) and a search
 * (FeedSection) hand it over; Section is built from the fields held here.
 */
public abstract class SectionLink extends ContentItem {
    public String unreadRemoteId;
    public int unreadCount;
    public String feedType;
    public String authorId;
    public String title;
    public String titleSuffix;
    public String sectionTitle;
    public String description;
    public String service;
    public String icon;
    public boolean isFavicon;
    public boolean showLogotypeImage;
    public boolean isPrivate;
    public boolean partner;
    public boolean featured;
    public boolean enumerated;
    public boolean verified;

    /**
     * The drawer's and search's rows show a link by getId2, getImageUrl under it and the image getSubtitle beside it;
     * a link that the server describes (it has a title) answers from the server's fields.
     */
    @Override
    public String getId2() {
        return title != null ? title : getLabel();
    }

    @Override
    public String getImageUrl() {
        return title != null ? description : super.getImageUrl();
    }

    @Override
    public String getSubtitle() {
        return title != null && imageUrl != null ? imageUrl : super.getSubtitle();
    }
}
