/*
 * Dialog listener that, when onAttach fires, launches ServiceLoginActivity for the service named
 * by the config's fallbackName and registers LoginResultListener to receive the result. onShow and
 * onDismiss do nothing.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.ServiceConfig;

final class LoginOptionDialog extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final ServiceConfig post;
    final AccountSelectionListener listener;

    LoginOptionDialog(FlipboardActivity activity, ServiceConfig serviceConfig, AccountSelectionListener accountSelectionListener) {
        this.activity = activity;
        this.post = serviceConfig;
        this.listener = accountSelectionListener;
    }

    @Override
    public final void onShow(android.support.v4.app.DialogFragment dialog) {
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        Intent login = new Intent(this.activity, ServiceLoginActivity.class);
        // Sends the service name, viewSectionAfterSuccess set to false and an origin tag as
        // extras.
        login.putExtra("service", post.fallbackName).putExtra("viewSectionAfterSuccess", false).putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        // Uses request code 0; when the activity returns, LoginResultListener reads post and
        // listener back from this object.
        this.activity.startActivityWithCallback(login, 0, new LoginResultListener(this));
    }

    @Override
    public final void onDismiss(android.support.v4.app.DialogFragment dialog) {
    }

}
