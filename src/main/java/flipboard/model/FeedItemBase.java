/*
 * Gives FeedItem concrete behavior over public fields: an id string, image address, subtitle,
 * selection flag and a transient read flag. Most getters return fixed defaults such as null,
 * false, 0 or true for subclasses to override, and getKind is left abstract. Child handling is
 * inert here: getChildren returns null and setChildren ignores its argument, so hasChildren is
 * false unless a subclass overrides getChildren.
 */
package flipboard.model;

import java.util.List;

/**
 * Default implementation of FeedItem.
 */
public abstract class FeedItemBase extends BaseModel implements FeedItem {
    public String idValue;
    /**
     * Transient, and not read by any method in this class.
     */
    public transient List<FeedItem> childItems;
    public String imageUrl;
    public String subtitle;
    public boolean selected;
    public transient boolean readFlag;

    @Override
    public final String getLabel() {
        // Both branches yield idValue unchanged.
        return idValue == null ? null : idValue;
    }

    @Override
    public final void setId(String id) {
        // String.valueOf turns a null id into the text "null", so getLabel never returns null
        // after setId.
        idValue = String.valueOf(id);
    }

    @Override
    public String getImageUrl() {
        return imageUrl == null ? null
                : imageUrl;
    }

    @Override
    public String getSubtitle() {
        return subtitle == null ? null : subtitle;
    }

    @Override
    public boolean hasChildren() {
        // Depends only on getChildren, not on childItems.
        return getChildren() != null;
    }

    @Override
    public String getId2() {
        // Same value as getLabel.
        return getLabel();
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public final boolean isRead() {
        return readFlag;
    }

    @Override
    public final void setRead(boolean read) {
        readFlag = read;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public List<FeedItem> getChildren() {
        return null;
    }

    @Override
    public void setChildren(List<FeedItem> children) {
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
