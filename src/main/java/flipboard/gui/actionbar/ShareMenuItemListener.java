/*
 * Click listener that calls SocialHelper.openSocialCard with the item's primary item, the section
 * and the activity, then returns true. ActionMenu.populateShareMenu attaches it to the id 3 share
 * entry it adds for status items.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ActionMenu menu;
    final FeedItem2 article;
    final Section source;
    final FlipboardActivity activity;

    ShareMenuItemListener(ActionMenu actionMenu, FeedItem2 article, Section section, FlipboardActivity activity) {
        this.menu = actionMenu;
        this.article = article;
        this.source = section;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SocialHelper.openSocialCard(article.getPrimaryItem(), source, activity);
        return true;
    }
}
