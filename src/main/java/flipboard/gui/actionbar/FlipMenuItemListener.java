/*
 * Click listener that, when clicked, passes the activity, original feed item and section to
 * ImageSaver.saveImage and returns true to report the click handled. ActionMenu.populateMenu
 * attaches it to the view_video entry it appends for playable items.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.ImageSaver;

final class FlipMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ActionMenu menu;
    final FlipboardActivity activity;
    final FeedItem2 article;
    final Section source;

    FlipMenuItemListener(ActionMenu actionMenu, FlipboardActivity activity, FeedItem2 originalItem, Section section) {
        this.menu = actionMenu;
        this.activity = activity;
        this.article = originalItem;
        this.source = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ImageSaver.saveImage(activity, article, source);
        return true;
    }
}
