/*
 * Content group with a key, labels, images, an author, nested children and a brick config,
 * reporting kind 4. The copyFrom overloads fill its payload, id and image fields from a
 * MagazineItem or from a FeedGroup.
 */
package flipboard.model;

import java.util.List;

public class ConfigSection extends SectionLink {

    public String key;

    public String name;

    public String label;


    public String coverUrl;

    public String iconUrl;

    public String feedUrl;


    public String groupType;

    public Author3 author;

    public List<ConfigSection> children;

    public ConfigBrick config;
    
    public String sourceId;

    public boolean expanded;
    public String tileBrickImageLargeURL;
    public String tileBrickImageMediumURL;
    public String tileBrickImageSmallURL;
    public List<ConfigSection> sections;
    public String subhead;
    public String socialId;
    public String magazineTarget;
    public boolean liveTile;
    public String keywords;
    public boolean imageURLHiddenInList;
    public String device;
    public ConfigBrick brick;
    public String magazineId;

    /**
     * Copies the payload, the id, both image URLs, sourceId, the magazine id, remote id and title; every other field, including
     * config and author, stays as it was.
     */
    public final void copyFrom(MagazineItem item) {
        remoteId = item.remoteId;
        idValue = item.sourceUrl;
        altImageUrl = item.getBestTitle();
        imageUrl = item.getImageUrl();
        sourceId = item.sourceId;
        magazineId = item.getMagazineId();
        title = item.title;
    }

    /**
     * Besides payload, id and images, takes config from the group's layout and author from its
     * edition; sourceId is left unchanged.
     */
    public final void copyFrom(FeedGroup group) {
        remoteId = group.remoteId;
        idValue = group.idValue;
        altImageUrl = group.altImageUrl;
        imageUrl = group.imageUrl;
        config = group.layout;
        author = group.edition;
    }

    public ConfigSection() {
    }

    @Override
    public final int getKind() {
        return 4;
    }

    @Override
    public final int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public final boolean hidesIcon() {
        return imageURLHiddenInList;
    }

    /** Only the groups made from the user's magazines carry a magazine id, and only they can be removed. */
    @Override
    public final boolean isEditable() {
        return magazineId != null;
    }
}
