/*
 * Retry button handler: sends the issue again with a null view argument, ignoring the dialog and
 * button id.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueRetryListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueRetryListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.activity.sendIssue(null);
    }
}
