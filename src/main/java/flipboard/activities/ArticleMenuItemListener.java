/*
 * Menu click handler that opens one feed item: it keeps the activity, section and item given at
 * construction and, on click, passes the section and item to the activity's openItem.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ArticleMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
	final Section section;
	final FeedItem fi;

    ArticleMenuItemListener(FeedActivity activity, Section section, FeedItem currentItem) {
        this.activity = activity;
        this.section = section;
        this.fi = currentItem;
    }

    public boolean onMenuItemClick(MenuItem item) {
        activity.openItem(section, fi);
        return true;
    }
}
