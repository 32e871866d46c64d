/*
 * Click listener for the like entry. SocialHelper.toggleLike runs first; the entry with id 1 is
 * then fetched from the menu, and its check state and button are set from the item's isLiked
 * value. The listener returns true to report the click handled.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class UpdateMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ActionMenu menu;
    final FeedItem2 article;
    final FlipboardActivity activity;
    final Section source;

    UpdateMenuItemListener(ActionMenu actionMenu, FeedItem2 item, FlipboardActivity activity, Section section) {
        this.menu = actionMenu;
        this.article = item;
        this.activity = activity;
        this.source = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.toggleLike(article, activity, source);
        // The result is used without a null check, so the entry with id 1 must still be in the
        // menu when the click arrives.
        final ActionBarItem actionBarItem = this.menu.findItemById(1);
        actionBarItem.setCheckedWithView(article.isLiked());
        return true;
    }
}
