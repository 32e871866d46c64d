/*
 * Marks the email field as touched when it gains focus, and re-evaluates the error labels on every
 * focus change, including when focus is lost.
 */
package flipboard.activities;

import android.view.View;

/** A focus listener for the sign up page. */
final class CreateAccountFocusListener implements View.OnFocusChangeListener {
    final CreateAccountActivity activity;

    CreateAccountFocusListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.emailTouched = true;
        }
        this.activity.updateErrorLabels();
    }
}
