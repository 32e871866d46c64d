/*
 * Menu handler in the YouTube player that toggles the like state of the target item within the
 * activity's section. It then sets menu item 1's checked view to the item's new isLiked value, so
 * the action bar matches the toggle, and returns true to consume the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.actionbar.ActionMenu;
import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class YouTubeShareItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ActionMenu actionBar;
    final YouTubePlayerActivity activity;
    final FeedItem2 target;

    YouTubeShareItemClickListener(YouTubePlayerActivity activity, FeedItem2 target, ActionMenu actionBar) {
        this.activity = activity;
        this.target = target;
        this.actionBar = actionBar;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.toggleLike(this.target, this.activity, ((FeedActivity) this.activity).section);
        this.actionBar.findItemById(1).setCheckedWithView(this.target.isLiked());
        return true;
    }
}
