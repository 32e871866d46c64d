/*
 * Toggles the like on the magazine item shown by a cover section, updates its like buttons and
 * sends a like or unlike usage event; a tap with no primary item only bumps a counter.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.DialogStyle;
import flipboard.model.FeedItem2;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.FlipboardManager;
import flipboard.util.SocialHelper;

final class MagazineLikeClickListener implements View.OnClickListener {
    final CoverSectionItemTablet tablet;

    MagazineLikeClickListener(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onClick(View v) {
        // Stays null when either the item or its primary item is missing, which leads to the
        // counter at the end.
        FeedItem2 fi = null;
        if (!(this.tablet.getItem() == null || this.tablet.getItem().getPrimaryItem() == null)) {
            fi = this.tablet.getItem().getPrimaryItem();
        }
        if (fi != null) {
            // The state shown afterwards: false for a user without an account, otherwise the
            // opposite of the liked state, read before toggleLike can change it.
            boolean set;
            if (FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount()) {
                set = false;
            } else {
                set = !fi.isLiked();
            }
            SocialHelper.toggleLike(fi, (FlipboardActivity) this.tablet.getContext(), this.tablet.section);
            // Buttons follow the computed state rather than re-reading the item after the toggle.
            this.tablet.updateLikeButtons(set);
            UsageAction action;
            if (set) {
                action = UsageAction.like;
            } else {
                action = UsageAction.unlike;
            }
            // The action follows the computed state; the item id is sent as magazine id, the
            // magazine's remote id as section id and its link URL as partner id.
            UsageEvent event = new UsageEvent(action, DialogStyle.magazine);
            event.setEnumAttribute(UsageKey.magazine_id, fi.id);
            event.setEnumAttribute(UsageKey.section_id, fi.magazine.remoteId);
            event.setEnumAttribute(UsageKey.partner_id, fi.magazine.linkUrl);
            event.submitAsync();
            return;
        }
        flipboard.io.UsageEvent.trackCount("unwanted.magazine_like_tapped_with_no_item");
    }
}
