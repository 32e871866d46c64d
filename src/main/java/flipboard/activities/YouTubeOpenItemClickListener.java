/*
 * Menu handler in the YouTube player that opens the social card for the current feed item, using
 * the activity's section. It returns true to mark the click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.util.SocialHelper;

final class YouTubeOpenItemClickListener implements MenuItem.OnMenuItemClickListener {
    final YouTubePlayerActivity activity;

    YouTubeOpenItemClickListener(YouTubePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.openSocialCard(this.activity.currentFeedItem, ((FeedActivity) this.activity).section, this.activity);
        return true;
    }
}
