/*
 * Dialog listener for logging back in to one service. Showing or cancelling the dialog clears the
 * service's relogging flag. Attaching it starts ServiceLoginActivity for the named service with
 * request code 200 and a ServiceLoginResultListener. That listener receives the current user and
 * the account found for the name before login, so it can later tell whether a different account
 * signed in.
 */
package flipboard.service;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.DialogListenerDelegate;

final class ServiceLoginFragmentListener extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final String name;
    final FlipboardManager service;

    ServiceLoginFragmentListener(FlipboardManager service, String name, FlipboardActivity flipboardActivity) {
        this.service = service;
        this.name = name;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onShow(android.support.v4.app.DialogFragment fragment) {
        super.onShow(fragment);
        this.service.setRelogging(false);
    }

    @Override
    public final void onCancel(android.support.v4.app.DialogFragment fragment) {
        super.onCancel(fragment);
        this.service.setRelogging(false);
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment fragment) {
        super.onAttach(fragment);
        // The user and the prior account are captured here, before the login activity can change
        // them.
        User session = FlipboardManager.instance.getCurrentUser();
        String serviceName = this.name;
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", serviceName);
        intent.putExtra("viewSectionAfterSuccess", true);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginRelogin");
        // 200 must match the request code that ServiceLoginResultListener checks when assertions
        // are enabled.
        this.activity.startActivityWithCallback(intent, 200, new ServiceLoginResultListener(this, session, serviceName, session.findAccountByName(serviceName)));
    }
}
