/*
 * Captures one feed item's title, description, creation time and image URL for a section preview
 * row, read once at construction.
 */
package flipboard.samsung.spen;

import flipboard.model.FeedItem2;

final class SectionPreviewItem {
    String title;
    String description;
    long lastModified;
    String imageUrl;
    final TOCSectionPreview owner;

    public SectionPreviewItem(TOCSectionPreview sectionPreview, FeedItem2 item) {
        owner = sectionPreview;
        title = item.getDisplayLink();
        lastModified = item.createdTime;
        imageUrl = item.getImageUrl2();
        // Fallback order: primary item's display name, item's display name, then display domain;
        // null only if all three are.
        FeedItem2 primary = item.getPrimaryItem();
        if (primary != null) {
            description = primary.getDisplayName();
        }
        if (description == null) {
            description = item.getDisplayName();
        }
        if (description == null) {
            description = item.getDisplayDomain();
        }
    }
}
