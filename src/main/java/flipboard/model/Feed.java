/*
 * Plain data holder for one feed or section: ids, titles, author data, images, flags, weights,
 * counters and times, all set field by field. Fields that are never set keep Java's defaults:
 * null, false or 0. The only code is setImage.
 */
package flipboard.model;

import flipboard.json.JsonObject;

public final class Feed extends BaseModel {
    public Brick brick;
    public String campaignTarget;
    public String category;
    public String categoryList;
    public String categoryTitle;
    public String description;
    public String icon;
    public String imageUrl;
    public ImageData image;
    public String keywords;
    public String remoteId;
    public String sectionId;
    public String sectionTitle;
    public String service;
    public String title;
    public String titleSuffix;
    public String type;
    public String unreadRemoteId;
    public String version;
    public boolean isPrivate;
    public boolean canFavorite;
    public boolean feedFetchingDisabled;
    public boolean isFavicon;
    public boolean verified;
    public float categoryListWeight;
    public float categoryWeight;
    public float weight;
    public int count;
    public int unreadCount;
    public long time;
    public boolean showLogotypeImage;
    public boolean enumerated;
    public String feedType;
    public boolean isLibrarySection;
    public long lastUpdated;
    public String authorUserId;
    public String magazineTarget;
    public String visibility;
    public String authorName;
    public String prominenceOverrideType;
    public JsonObject extras;
    public String subtitle;
    public String authorId;
    public boolean partner;
    public boolean featured;
    public boolean hidden;
    public long lastOpenedTime;
    public String feedUrl;
    public String userName;
    public String profileUrl;
    public String sourceUrl;
    public String sourceName;
    public ImageData coverImage;
    public String authorUsername;
    public String authorDescription;

    /**
     * Writes only the string imageUrl. The ImageData fields image and coverImage are left as they
     * were, so code that reads those sees no change.
     */
    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
