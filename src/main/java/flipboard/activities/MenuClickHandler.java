/*
 * Like-menu handler for the detail activity. It toggles the item's like through SocialHelper in
 * the activity's section, then sets the checked state of action menu item id 1 from
 * item.isLiked(). It returns true to consume the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.actionbar.ActionMenu;
import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class MenuClickHandler implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;
    final FeedItem2 item;
    final ActionMenu actionMenu;

    MenuClickHandler(DetailActivity activity, FeedItem2 item, ActionMenu actionMenu) {
        this.activity = activity;
        this.item = item;
        this.actionMenu = actionMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.toggleLike(item, activity, activity.section);
        actionMenu.findItemById(1).setChecked(item.isLiked());
        return true;
    }
}
