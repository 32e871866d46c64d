package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueCancelListener implements DialogInterface.OnCancelListener {
    final ReportIssueActivity activity;

    ReportIssueCancelListener(ReportIssueActivity activity2) {
        this.activity = activity2;
    }

    public final void onCancel(DialogInterface dialog) {
    }
}
