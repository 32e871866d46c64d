/*
 * Revalidates the sign-up form after each change to the password field, first refreshing the error
 * labels and then the submit state so both reflect the new text; the earlier callbacks are no-ops.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateAccountPasswordWatcher
        implements TextWatcher {

    final CreateAccountActivity activity;

    CreateAccountPasswordWatcher(CreateAccountActivity activity) {
        this.activity = activity;
    }

    final public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    final public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    final public void afterTextChanged(Editable s) {
        this.activity.updateErrorLabels();
        this.activity.updateSubmitState();
    }

}
