/*
 * Starts account creation on click, and does nothing while the service reports offline. It shows a
 * cancelable progress dialog tagged "progress" before sending the request. The dialog's callback
 * gets an AtomicReference that is filled with the request task only after createAccount returns,
 * so a cancel that arrives earlier finds it empty.
 */
package flipboard.activities;

import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import flipboard.app.StringIds;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.service.FlapRequestTask;

final class CreateAccountClickListener
        implements View.OnClickListener {

    final CreateAccountActivity activity;

    CreateAccountClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.service.isOffline()) {
            String email = this.activity.emailField.getText().toString();
            // A blank or whitespace-only name is sent as null rather than as an empty string.
            String realName = this.activity.nameField.getText().toString().trim();
            if (realName.length() == 0) {
                realName = null;
            }
            String password = this.activity.passwordField.getText().toString();
            final AtomicReference<FlapRequestTask> reference = new AtomicReference<>();
            this.activity.signupHelper = new PositionedDialogFragment();
            this.activity.signupHelper.setMessage(StringIds.creatingAccountMessage);
            this.activity.signupHelper.setListener(new CreateAccountProgressCallback(this, reference));
            this.activity.signupHelper.show(this.activity.getSupportFragmentManager(), "progress");
            reference.set(this.activity.service.createAccount(null, email, realName,
                                              password, this.activity.avatarUrls[0], new
                            CreateAccountResultCallback(this)));
        }
    }

}
