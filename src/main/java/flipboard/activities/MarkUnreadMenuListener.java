/*
 * Menu click handler that asks the base manager to mark a single feed item unread for the current
 * user under the section's active id, with MarkUnreadCallback receiving the result.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

final class MarkUnreadMenuListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
	final FeedItem2 feedItem;
	final Section section;
	
	MarkUnreadMenuListener(FeedActivity activity, FeedItem2 feedItem,
			Section section) {
		this.activity = activity;
		this.feedItem = feedItem;
		this.section = section;
	}

	public boolean onMenuItemClick(MenuItem item) {
        User user = activity.service.getCurrentUser();
        List<FeedItem2> items = new ArrayList<>();
        // The editor-pick flag is cleared and the section flagged changed before the request is
        // sent, so these local edits stand even if the request later fails.
        feedItem.isEditorPick = false;
        section.markUpdated(true);
        items.add(feedItem);
        activity.service.getBaseManager().markUnread(user, section.getActiveId(), items, new MarkUnreadCallback(this));
        return true;
    }}
