/*
 * Menu click handler that saves the captured feed item's image through ImageSaver; the section is
 * read from the activity when clicked, not stored here.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.ImageSaver;

final class ArticleActionMenuListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
    final FeedItem2 feedItem;
	
	ArticleActionMenuListener(FeedActivity activity, FeedItem2 feedItem) {
		this.activity = activity;
		this.feedItem = feedItem;
	}

	public boolean onMenuItemClick(MenuItem item) {
        ImageSaver.saveImage(activity, feedItem, activity.section);
        return true;
    }
}
