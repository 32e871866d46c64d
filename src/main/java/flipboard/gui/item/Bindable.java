package flipboard.gui.item;

import flipboard.model.FeedItem2;
import flipboard.service.Section;

/**
 * Timeline items that can be bound to a section and a feed item.
 */

public interface Bindable {
	void bind(Section feed, FeedItem2 item);
	FeedItem2 getItem();
}
