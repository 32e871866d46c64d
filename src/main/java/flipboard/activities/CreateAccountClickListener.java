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
        if (!this.activity.flipboardManager.isOffline()) {
            String email = this.activity.emailField.getText().toString();
            String firstName = this.activity.firstNameField.getText().toString().trim();
            if (firstName.length() == 0) {
                firstName = null;
            }
            String lastName = this.activity.lastNameField.getText().toString().trim();
            if (lastName.length() == 0) {
                lastName = null;
            }
            final AtomicReference<FlapRequestTask> reference = new AtomicReference<>();
            this.activity.progressDialog = new PositionedDialogFragment();
            this.activity.progressDialog.setMessage(StringIds.creatingAccountMessage);
            this.activity.progressDialog.setListener(new CreateAccountProgressCallback(this, reference));
            this.activity.progressDialog.show(this.activity.f(), "progress");
            reference.set(this.activity.flipboardManager.createAccount(null, email, firstName,
                                              lastName, this.activity.externalToken[0], new
                            CreateAccountResultCallback(this)));
        }
    }

}
