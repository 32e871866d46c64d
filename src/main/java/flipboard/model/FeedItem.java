package flipboard.model;

import java.util.List;

/**
 * Contract for an entry shown in a feed list, covering identity, display text, state flags and
 * child items. Only three methods have defaults, returning 0 or false, so implementors may skip
 * them.
 */
public interface FeedItem {

    void setId(String id);

    boolean isVisible();

    boolean isHidden();

    boolean isPinned();

    boolean isSelected();

    boolean isExpanded();

    boolean isRead();

    void setRead(boolean read);

    int getDepth();

    int getKind();

    String getId2();

    String getLabel();

    String getSubtitle();

    String getAuthor();

    String getSummary();

    String getImageUrl();

    List<FeedItem> getChildren();

    void setChildren(List<FeedItem> children);

    boolean hasChildren();

    default int getUnreadCount() {
        return 0;
    }

    default boolean hidesIcon() {
        return false;
    }

    default boolean isEditable() {
        return false;
    }
}
