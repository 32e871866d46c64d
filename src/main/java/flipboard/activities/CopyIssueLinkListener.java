package flipboard.activities;

import android.view.View;

import flipboard.gui.ToastMessage;
import flipboard.util.AndroidUtil;

final class CopyIssueLinkListener implements View.OnClickListener {
    final ReportIssueActivity activity;
    final String issueKey;

    CopyIssueLinkListener(ReportIssueActivity activity2, String issueKey2) {
        this.activity = activity2;
        this.issueKey = issueKey2;
    }

    public final void onClick(View view) {
        AndroidUtil.copyToClipboard("https://tracker.example/browse/" + this.issueKey);
        ToastMessage.makeText(this.activity, "The link has been copied!", 0).show();
        this.activity.finish();
    }
}
