/*
 * Handles the save tap on the account form: it reads and trims the form values, shows a
 * cancellable progress dialog and starts the update request with a callback carrying those values.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.StringIds;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.service.FlapRequestTask;

import java.util.concurrent.atomic.AtomicReference;

final class UpdateAccountClickListener implements View.OnClickListener {
    final UpdateAccountActivity activity;
    PositionedDialog progressDialog;

    UpdateAccountClickListener(UpdateAccountActivity updateAccountActivity) {
        this.activity = updateAccountActivity;
    }

    @Override
    public final void onClick(View v) {
        // Taps do nothing while the service reports an active display state.
        if (activity.service.isDisplayStateActive()) {
            return;
        }

        String displayName = activity.displayNameField.getText().toString().trim();
        String bio = activity.bioField.getText().toString().trim();
        String email = activity.usernameField.getText().toString().trim();
        String localeCountry = activity.avatarUrls[0];

        // The reference goes to the cancel listener before the request starts, so a cancel can
        // reach the task once it is stored.
        AtomicReference<FlapRequestTask> requestRef = new AtomicReference();
        progressDialog = new PositionedDialog(activity, StringIds.updatingAccount);
        progressDialog.setOnCancelListener(new UpdateAccountCancelListener(this, requestRef));
        activity.showDialogSafely(progressDialog);

        // The callback's fields receive, in order, the trimmed username-field text, the display
        // name, the bio and the first avatar URL.
        UpdateAccountCallback callback = new UpdateAccountCallback(this, email, displayName, bio, localeCountry);
        requestRef.set(activity.service.updateAccount(displayName, bio, localeCountry, email, callback));
    }
}
