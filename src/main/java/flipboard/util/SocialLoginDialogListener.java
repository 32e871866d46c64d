/*
 * Dialog listener for an action that needs a service login. Showing or cancelling the dialog sets
 * the item's liked state to !enabledFlag, which is false because enabledFlag is always true.
 * Attaching either opens favorites for the flipboard service or starts ServiceLoginActivity, whose
 * result ShareLoginResultHandler uses to continue or revert.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.Section;

final class SocialLoginDialogListener extends DialogListenerDelegate {
    final FeedItem2 item;
    final boolean enabledFlag;
    final ServiceConfig service;
    final FlipboardActivity activity;
    final Section source;

    SocialLoginDialogListener(FeedItem2 item, ServiceConfig service, FlipboardActivity activity, Section source) {
        this.item = item;
        // Fixed at true by this constructor; ShareLoginResultHandler reads it to decide which
        // liked state to restore.
        enabledFlag = true;
        this.service = service;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onShow(android.support.v4.app.DialogFragment dialog) {
        item.updateLiked(!enabledFlag);
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        // For the flipboard service it opens favorites with 0 and returns without starting the
        // login screen.
        if (service.fallbackName.equals("flipboard")) {
            ContentDrawerActivity.openFavorites(activity, 0);
            return;
        }
        final Intent intent = new Intent(activity, ServiceLoginActivity.class);
        intent.putExtra("service", service.fallbackName);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        activity.startActivityWithCallback(intent, 201, new ShareLoginResultHandler(this));
    }

    @Override
    public final void onCancel(android.support.v4.app.DialogFragment dialog) {
        item.updateLiked(!enabledFlag);
    }
}
