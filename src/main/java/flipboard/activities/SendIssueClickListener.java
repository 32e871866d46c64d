/*
 * Dialog button handler that sends the issue with a null view; the dialog and button index are
 * ignored.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SendIssueClickListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    SendIssueClickListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.sendIssue(null);
    }
}
