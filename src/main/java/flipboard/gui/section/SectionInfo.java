/*
 * Holds a feed item's title, subtitle and paging data; position and numPages are -1 until set, so
 * isFirst is false until then.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem2;

public final class SectionInfo {
    String title;
    String subtitle;
    public int position = -1;
    public int numPages = -1;
    final FeedItem2 item;

    public SectionInfo(FeedItem2 item) {
        this.item = item;
    }

    final boolean isFirst() {
        return this.position == 0;
    }
}
