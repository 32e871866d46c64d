/*
 * Cancel handler for a report dialog that does nothing, so cancelling just dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueCancelListener implements DialogInterface.OnCancelListener {
    final ReportIssueActivity activity;

    ReportIssueCancelListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
    }
}
