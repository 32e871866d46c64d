/*
 * Finishes the report activity whenever the dialog it is attached to is dismissed, whether by a
 * button or by cancelling.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ReportIssueActivity activity;

    FinishOnDismissListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
