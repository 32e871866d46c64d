/*
 * Text watcher that, after each edit, schedules a username check and then refreshes the validation
 * messages and the save button.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountValidationWatcher implements TextWatcher {
    final UpdateAccountActivity activity;

    AccountValidationWatcher(UpdateAccountActivity updateAccountActivity) {
        this.activity = updateAccountActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Scheduling does not wait for the check, so the refresh below uses the state that exists
        // before the scheduled check completes.
        UpdateAccountActivity.scheduleUsernameCheck(activity);

        UpdateAccountActivity.updateValidationMessages(activity);

        UpdateAccountActivity.updateSaveButton(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
