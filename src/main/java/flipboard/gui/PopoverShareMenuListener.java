/*
 * Menu click handler for the popover's share entry. It opens SocialHelper.showLinkMenu with the
 * activity, section, item, author summary and the popover itself. populate creates it only when
 * the author summary is non-null.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class PopoverShareMenuListener implements MenuItem.OnMenuItemClickListener {
    final PopoverWindow popover;
    final FlipboardActivity activity;
    final Section section;
    final FeedItem2 item;
    final FeedItemSummary actionInfo;

    PopoverShareMenuListener(PopoverWindow popover, FlipboardActivity activity, Section section, FeedItem2 item, FeedItemSummary actionInfo) {
        this.popover = popover;
        this.activity = activity;
        this.section = section;
        this.item = item;
        this.actionInfo = actionInfo;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled.
        SocialHelper.showLinkMenu(this.activity, this.section, this.item, this.actionInfo, this.popover);
        return true;
    }
}
