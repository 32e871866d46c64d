/*
 * Click listener that passes the feed item, section and activity to SocialHelper.showShareChooser,
 * with null as the fourth argument, and returns true to report the click handled.
 * ActionMenu.populateMenu attaches it to the id 0 follow entry it adds when canFlip is set.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class FollowMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ActionMenu menu;
    final FeedItem2 article;
    final Section source;
    final FlipboardActivity activity;

    FollowMenuItemListener(ActionMenu actionMenu, FeedItem2 originalItem, Section section, FlipboardActivity activity) {
        this.menu = actionMenu;
        this.article = originalItem;
        this.source = section;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.showShareChooser(article, source, activity, null);
        return true;
    }
}
