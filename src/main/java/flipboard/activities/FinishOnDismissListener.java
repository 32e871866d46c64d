package flipboard.activities;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ReportIssueActivity activity;

    FinishOnDismissListener(ReportIssueActivity activity2) {
        this.activity = activity2;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
