/*
 * Menu click handler that opens the share chooser for the captured item with the activity's
 * current section, passing null as the chooser's last argument.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class SaveMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
	final FeedItem2 feedItem;
	
	SaveMenuItemListener(FeedActivity activity, FeedItem2 feedItem) {
		this.activity = activity;
		this.feedItem = feedItem;
	}

	public boolean onMenuItemClick(MenuItem item) {
        SocialHelper.showShareChooser(feedItem, activity.section, activity, null);
        return true;
    }
}
