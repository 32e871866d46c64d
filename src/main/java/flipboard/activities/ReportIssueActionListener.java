package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueActionListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueActionListener(ReportIssueActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.activity.closeWithoutConfirmation();
    }
}
