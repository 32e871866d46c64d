/*
 * Click handler shared by the popover's author section and author name label, which it tells apart
 * by comparing the clicked view's reference. Clicks do nothing while
 * FlipboardManager.instance.isDisplayStateActive() returns true. A click on the section opens the
 * item's social card, and a click on the name opens a new Section built from the author summary.
 * In both cases the popover is dismissed before SocialHelper takes over.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AuthorPopoverClickListener implements View.OnClickListener {
    final PopoverWindow popover;
    final View sourceView;
    final FeedItem2 item;
    final Section section;
    final FlipboardActivity activity;
    final View authorView;
    final FeedItemSummary actionInfo;

    AuthorPopoverClickListener(PopoverWindow popover, View sourceView, FeedItem2 item, Section section, FlipboardActivity activity, View authorView, FeedItemSummary actionInfo) {
        this.popover = popover;
        this.sourceView = sourceView;
        this.item = item;
        this.section = section;
        this.activity = activity;
        this.authorView = authorView;
        this.actionInfo = actionInfo;
    }

    @Override
    public final void onClick(View view) {
        if (!FlipboardManager.instance.isDisplayStateActive()) {
            // Any view other than these two that is given this listener is ignored.
            if (view == this.sourceView) {
                this.popover.dismiss();
                SocialHelper.openSocialCard(this.item, this.section, this.activity);
            } else if (view == this.authorView) {
                this.popover.dismiss();
                Bundle openSectionParameters = new Bundle();
                openSectionParameters.putString("source", "authorPopover");
                // The bundle tags the navigation with the "authorPopover" source and the id of the
                // section the popover was opened from.
                openSectionParameters.putString("originSectionIdentifier", this.section.getId());
                // actionInfo is non-null here: populate attaches this listener to the name label
                // only when isDifferentFeed is true, and that requires a non-null author summary.
                SocialHelper.openSection(new Section(this.actionInfo), this.popover.content.getContext(), openSectionParameters);
            }
        }
    }
}
