package flipboard.gui.section.item;

import flipboard.model.FeedItem2;
import flipboard.service.Section;

/**
 * Contract for feed item views: callers bind a section and item, set size and bounds, signal
 * attach and detach, and query the bound item, its position and ImageLayout.
 */
public interface PostItem2 {
    void reset();

    void setHeight(int height);

    void setSize(int widthMeasureSpec, int heightMeasureSpec);

    void setBounds(int left, int right, int top, int bottom);

    void bind(Section section, FeedItem2 feedItem);

    void setSelected(boolean selectedPosition, int selectedItem);

    void onAttach();

    void onDetach();

    FeedItem2 getFeedItem();

    int getPosition();

    ImageLayout getItemLayout();
}
