/*
 * On click, opens the email field's suggestion list, but only when the field is empty and the
 * service's display state is not active.
 */
package flipboard.activities;

import android.view.View;

final class ShowDropDownListener implements View.OnClickListener {
    final ReportIssueActivity activity;

    ShowDropDownListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (!this.activity.service.isDisplayStateActive() && this.activity.emailField.getText().length() == 0) {
            this.activity.emailField.showDropDown();
        }
    }
}
