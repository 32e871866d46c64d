/*
 * Focus listener for the account form that revalidates it on every focus change.
 */
package flipboard.activities;

import android.view.View;

final class AccountFocusChangeListener implements View.OnFocusChangeListener {
    final UpdateAccountActivity activity;

    AccountFocusChangeListener(UpdateAccountActivity updateAccountActivity) {
        this.activity = updateAccountActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus sets usernameEdited; losing focus never clears it again.
            activity.usernameEdited = true;
        }

        UpdateAccountActivity.updateValidationMessages(activity);
    }
}
