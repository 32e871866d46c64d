/*
 * When its dialog reaches onAttach, starts ServiceLoginActivity for the service's fallback name
 * without opening a section afterwards, and routes the result to ShareLoginResultListener, which
 * reads the activity, source section and item back from this listener to show link options once
 * login succeeds.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.Section;

final class ServiceLoginDialogListener extends DialogListenerDelegate {
    final FlipboardActivity activity;
    /**
     * Only its fallbackName is used, as the service extra for the login screen.
     */
    final ServiceConfig service;
    final Section source;
    final FeedItem2 item;

    ServiceLoginDialogListener(FlipboardActivity activity, ServiceConfig service, Section source, FeedItem2 item) {
        this.activity = activity;
        this.service = service;
        this.source = source;
        this.item = item;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        final Intent intent = new Intent(activity, ServiceLoginActivity.class);
        intent.putExtra("service", service.fallbackName);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        activity.startActivityWithCallback(intent, 201, new ShareLoginResultListener(this));
    }
}
