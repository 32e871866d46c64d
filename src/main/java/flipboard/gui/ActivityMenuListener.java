/*
 * Menu click handler that shares the captured feed item in its section through
 * SocialHelper.shareItem; PopoverWindow.populate attaches it to the flip entry of the popover's
 * action menu.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ActivityMenuListener implements MenuItem.OnMenuItemClickListener {
    final PopoverWindow popover;
    final FlipboardActivity activity;
    final Section section;
    final FeedItem2 item;

    ActivityMenuListener(PopoverWindow popover, FlipboardActivity activity, Section section, FeedItem2 item) {
        this.popover = popover;
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The MenuItem parameter shadows the item field, so this.item is needed to pass the feed
        // item and not the clicked menu entry; returning true marks the click as handled.
        SocialHelper.shareItem(this.activity, this.section, this.item);
        return true;
    }
}
