/*
 * Sets passwordTouched once the view gains focus, and refreshes the error labels on every focus
 * change, whether focus is gained or lost.
 */
package flipboard.activities;

import android.view.View;

final class CreateAccountPrimaryFocusListener
        implements View.OnFocusChangeListener {

    final CreateAccountActivity activity;

    CreateAccountPrimaryFocusListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.passwordTouched = true;
        }
        this.activity.updateErrorLabels();
    }

}
