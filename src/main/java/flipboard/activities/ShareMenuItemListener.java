/*
 * Menu click handler that shares the captured feed item through SocialHelper, using the section
 * the activity holds at click time rather than one captured at construction.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
	final FeedItem2 feedItem;
	
	ShareMenuItemListener(FeedActivity activity, FeedItem2 feedItem) {
		this.activity = activity;
		this.feedItem = feedItem;
		
	}

	public boolean onMenuItemClick(MenuItem item) {
        SocialHelper.shareToService(activity, activity.section, feedItem);
        return true;
    }
}
