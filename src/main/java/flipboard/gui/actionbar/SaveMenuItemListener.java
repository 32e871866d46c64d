/*
 * Click listener that passes the activity, section and original feed item to
 * SocialHelper.shareItem and returns true. ActionMenu.populateMenu attaches it to the id 6 save
 * entry, which exists only when canFlip is set and isChinaBuild is off.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class SaveMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ActionMenu menu;
    final FlipboardActivity activity;
    final Section source;
    final FeedItem2 article;

    SaveMenuItemListener(ActionMenu actionMenu, FlipboardActivity activity, Section source, FeedItem2 originalItem) {
        this.menu = actionMenu;
        this.activity = activity;
        this.source = source;
        this.article = originalItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.shareItem(activity, source, article);
        return true;
    }
}
