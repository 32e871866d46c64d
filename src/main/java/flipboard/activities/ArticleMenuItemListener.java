/*
 * Menu click handler that opens one feed item: it keeps the activity, section and item given at
 * construction and, on click, opens the item through SocialHelper.openItem.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ArticleMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
	final Section section;
	final FeedItem2 feedItem;

    ArticleMenuItemListener(FeedActivity activity, Section section, FeedItem2 currentItem) {
        this.activity = activity;
        this.section = section;
        this.feedItem = currentItem;
    }

    public boolean onMenuItemClick(MenuItem item) {
        SocialHelper.openItem(feedItem, activity, null);
        return true;
    }
}
