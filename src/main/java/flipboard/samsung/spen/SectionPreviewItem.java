package flipboard.samsung.spen;

import flipboard.model.FeedItem2;

final class SectionPreviewItem {
    String title;
    String description;
    long lastModified;
    String sectionId;
    final TOCSectionPreview owner;

    public SectionPreviewItem(TOCSectionPreview sectionPreview, FeedItem2 item) {
        owner = sectionPreview;
        title = item.getDisplayLink();
        lastModified = item.createdTime;
        sectionId = item.getImageUrl2();
        FeedItem2 picture = item.getPrimaryItem();
        if (picture != null) {
            description = picture.getDisplayName();
        }
        if (description == null) {
            description = item.getDisplayName();
        }
        if (description == null) {
            description = item.getDisplayDomain();
        }
    }
}
