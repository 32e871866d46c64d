/*
 * Click listener that builds and shows a mute confirmation alert for the item's source. The
 * message depends on whether the current user owns the section, and owners get a text that also
 * names the section. FollowRequestCallback handles the confirmation and receives this object along
 * with the ownership flag.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.section.AttributionSmall;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class MuteClickListener implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem2 item;
    final FragmentActivity activity;
    final ServiceConfig serviceConfig;

    MuteClickListener(Section section,FeedItem2 feedItem, FragmentActivity fragmentActivity, ServiceConfig serviceConfig) {
        this.section = section;
        this.item = feedItem;
        this.activity = fragmentActivity;
        this.serviceConfig = serviceConfig;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Ownership is checked once here and passed on, so the confirm handler uses the same
        // answer as the message that was shown.
        boolean isOwned = this.section.isOwnedBy(FlipboardManager.instance.getCurrentUser());
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setTitle(StringIds.muteTitle);
        String displayTitle = AttributionSmall.getDisplayTitle(this.item);
        if (isOwned) {
            // The owned format takes three arguments: the item's display title,
            // serviceConfig.getId2() and the section's display title. The other format takes only
            // the first two.
            alertDialogFragment.setMessage(StringUtil.format(this.activity.getResources().getString(StringIds.muteOwnedMessage), displayTitle, this.serviceConfig.getId2(), this.section.getDisplayTitle(this.activity)));
        } else {
            alertDialogFragment.setMessage(StringUtil.format(this.activity.getResources().getString(StringIds.muteMessage), displayTitle, this.serviceConfig.getId2()));
        }
        alertDialogFragment.setNegativeText(StringIds.cancel_button);
        alertDialogFragment.setPositiveText(StringIds.muteButton);
        alertDialogFragment.setListener(new FollowRequestCallback(this, isOwned));
        alertDialogFragment.show(this.activity.getSupportFragmentManager(), "mute");
    }
}
