/*
 * Menu click handler that toggles the like state of the captured feed item in its section;
 * PopoverWindow.populate attaches it to the checkable like entry.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ItemMenuListener implements MenuItem.OnMenuItemClickListener {
    final PopoverWindow popover;
    final FeedItem2 item;
    final FlipboardActivity activity;
    final Section section;

    ItemMenuListener(PopoverWindow popover, FeedItem2 item, FlipboardActivity activity, Section section) {
        this.popover = popover;
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // this.item is the feed item, since the parameter named item is the menu entry; toggleLike
        // takes item, activity and section in that order, not activity first.
        SocialHelper.toggleLike(this.item, this.activity, this.section);
        return true;
    }
}
