package flipboard.gui.section;

import flipboard.model.FeedItem2;

public final class SectionInfo {
    String title;
    String subtitle;
    public int position = -1;
    public int pageIndex = -1;
    final FeedItem2 section;

    public SectionInfo(FeedItem2 section) {
        this.section = section;
    }

    final boolean isFirst() {
        return this.position == 0;
    }
}
