/*
 * Shows a login-in-progress dialog tagged "authenticating" on the activity. Its listener reports
 * cancellation using this runnable's login type and service name.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.app.StringIds;

final class LoginDialogRunnable implements Runnable {
    final FlipboardActivity activity;
    final String loginType;
    final String serviceName;

    LoginDialogRunnable(FlipboardActivity activity, String loginType, String serviceName) {
        this.activity = activity;
        this.loginType = loginType;
        this.serviceName = serviceName;
    }

    @Override
	public final void run() {
        // If the activity is not resumed, nothing is shown and the call is not retried.
        if (activity.isResumed()) {
            PositionedDialogFragment dlg = new PositionedDialogFragment();
            dlg.setMessage(StringIds.loginMessage);
            dlg.setListener(new LoginCancelListener(this));
            dlg.show(activity.getSupportFragmentManager(), "authenticating");
        }
    }
}
