/*
 * Receives feed item events: a new item, a changed or updated item, or an exception.
 */
package flipboard.service;

import flipboard.model.FeedItem2;

public interface ItemCallback {
	void onItem(FeedItem2 item);

	void onItemChanged(FeedItem2 item, boolean createdAction);

	void onException(Exception ex);

	void onItemUpdated(FeedItem2 updatedItem, boolean skipUserDetails);
}
