/*
 * Menu handler that opens the social card for the item it was built with, within the activity's
 * current section; returning true marks the click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {

    final DetailActivity activity;

    final FeedItem2 item;

    ShareItemClickListener(DetailActivity activity, FeedItem2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.openSocialCard(item, activity.section, activity);
        return true;
    }
}
