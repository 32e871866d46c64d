/*
 * Share menu handler for a feed item. It shares the item through SocialHelper in the feed
 * activity's section and returns true to consume the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class ShareMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem2 item;

    ShareMenuClickListener(FeedActivity activity, FeedItem2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.shareItem(activity, activity.section, item);
        return true;
    }

}
