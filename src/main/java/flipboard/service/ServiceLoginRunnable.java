/*
 * UI-thread step posted by ServiceLoginHandler.showLogin that opens a relogin screen for a
 * service, but only while the activity is non-null and resumed. "facebook" gets an in-place
 * SignInFragment carrying the relogin action, the error message and the handler; every other
 * service opens ServiceLoginActivity instead.
 */
package flipboard.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SignInAction;
import flipboard.activities.SignInFragment;
import flipboard.activities.ServiceLoginActivity;

final class ServiceLoginRunnable implements Runnable {
    final ServiceLoginHandler handler;
    final FlipboardActivity activity;
    final String service;
    final String message;

    ServiceLoginRunnable(ServiceLoginHandler handler, FlipboardActivity activity, String service, String message) {
        this.handler = handler;
        this.activity = activity;
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        // If the activity is gone or no longer resumed, the request is dropped without any notice.
        if (activity != null && activity.isResumed()) {
            Fragment fragment = null;
            if (service.equals("facebook")) {
                Bundle args = new Bundle();
                args.putSerializable("fragmentAction", SignInAction.RELOGIN_TO_FACEBOOK_SERVICE);
                args.putSerializable("errorMessage", message);
                fragment = new SignInFragment();
                fragment.setArguments(args);
                ((SignInFragment) fragment).setLoginHandler(handler, message);
            }
            if (fragment != null) {
                // The fragment is added on top of the activity's root content view, not swapped in
                // for it.
                activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            } else {
                Intent intent = new Intent(activity, ServiceLoginActivity.class);
                intent.putExtra("service", service);
                // The extra tags the source of this login as a relogin.
                intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginRelogin");
                activity.startActivity(intent);
            }
        }
    }
}
