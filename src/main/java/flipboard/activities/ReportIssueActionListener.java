/*
 * Dialog button handler that closes the report activity through closeWithoutConfirmation, so no
 * further prompt appears; the button id is ignored.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueActionListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueActionListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.activity.closeWithoutConfirmation();
    }
}
