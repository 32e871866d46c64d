package flipboard.model;

/**
 * A link to a section as the content guide (ItemGroup2), a section list (FeedGroup) and a search
 * (FeedSection) hand it over; Section is built from the fields held here.
 */
public abstract class SectionLink extends ContentItem {
    public Object remoteId;
    public String unreadRemoteId;
    public int unreadCount;
    public String feedType;
    public String title;
    public String titleSuffix;
    public String sectionTitle;
    public String description;
    public String service;
    public String icon;
    public boolean isFavicon;
    public boolean showLogotypeImage;
    public boolean isPrivate;
    public boolean featured;
    public boolean enumerated;
    public boolean verified;
}
