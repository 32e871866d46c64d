/*
 * Flushes the phone drawer's navigation tracking when the button is clicked.
 */
package flipboard.activities;

import android.view.View;

final class PhoneButtonClickListener implements View.OnClickListener {

    final ContentDrawerPhoneActivity activity;

    PhoneButtonClickListener(ContentDrawerPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.flushNavigationTracking();
    }

}
