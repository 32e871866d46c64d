package flipboard.gui.section.item;

import flipboard.model.FeedItem2;
import flipboard.service.Section;

/**
 * Contract for feed item views: callers bind a section and item, set size and bounds, signal
 * attach and detach, and query the bound item, its position and ImageLayout.
 */
public interface PostItemDelegate {
    void enableFullBleed();

    void setAvailableHeight(int height);

    void measure(int widthMeasureSpec, int heightMeasureSpec);

    void layoutChildren(int left, int top, int right, int bottom);

    void bind(Section section, FeedItem2 feedItem);

    void onPageOffsetChange(boolean idle, int offset);

    void initViews();

    void recycle();

    FeedItem2 getItem();

    int getHeight();

    ImageLayout getImageLayout();
}
