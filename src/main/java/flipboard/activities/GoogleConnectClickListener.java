/*
 * Starts Google sign-in on click. It marks analytics as sent, creates the GoogleCallback on the
 * first click and reuses it on later ones, shows a message dialog tagged "connecting_google", and
 * then calls connect.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.StringIds;
import flipboard.service.DialogLauncher;
import flipboard.util.GoogleCallback;

final class GoogleConnectClickListener
        implements View.OnClickListener {

    final CreateAccountActivity activity;


    GoogleConnectClickListener(CreateAccountActivity createAccountActivity) {

        activity = createAccountActivity;

    }

    @Override
    final public void onClick(View view) {
        activity.analyticsSent = true;
        if (this.activity.googleAuthCallback == null) {
            this.activity.googleAuthCallback = new GoogleCallback(this.activity, 1, this.activity);
        }
        DialogLauncher.showMessageDialog(this.activity, this.activity.getResources().getString(StringIds.connectingGoogleMessage), "connecting_google");
        this.activity.googleAuthCallback.connect();
    }
}
