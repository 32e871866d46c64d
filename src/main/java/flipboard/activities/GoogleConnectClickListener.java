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
        activity.exitHandled = true;
        if (this.activity.googleCallback == null) {
            this.activity.googleCallback = new GoogleCallback(this.activity, 1, this.activity);
        }
        DialogLauncher.showMessageDialog(this.activity, this.activity.getResources().getString(StringIds.connectingGoogleMessage), "connecting_google");
        this.activity.googleCallback.connect();
    }
}
