/*
 * Text watcher that, after each edit, refreshes the account form's validation messages and then
 * the save button's state.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountSimpleWatcher implements TextWatcher {
    final UpdateAccountActivity activity;

    AccountSimpleWatcher(UpdateAccountActivity updateAccountActivity) {
        this.activity = updateAccountActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable arg) {
        // Only afterTextChanged reacts, and the other two callbacks are empty, so each edit
        // triggers exactly one refresh pair.
        UpdateAccountActivity.updateValidationMessages(activity);

        UpdateAccountActivity.updateSaveButton(activity);
    }
}
