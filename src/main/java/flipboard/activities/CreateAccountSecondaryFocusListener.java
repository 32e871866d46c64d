/*
 * Sets nameTouched once the view gains focus, and refreshes the error labels on each gain or loss
 * of focus.
 */
package flipboard.activities;

import android.view.View;

final class CreateAccountSecondaryFocusListener
        implements View.OnFocusChangeListener {

    final CreateAccountActivity activity;

    CreateAccountSecondaryFocusListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.nameTouched = true;
        }
        this.activity.updateErrorLabels();
    }

}
