/*
 * On click, copies the tracker link built from the issue key to the clipboard, shows a
 * confirmation toast and finishes the report activity, which ends the report flow.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.ToastMessage;
import flipboard.util.AndroidUtil;

final class CopyIssueLinkListener implements View.OnClickListener {
    final ReportIssueActivity activity;
    final String issueKey;

    CopyIssueLinkListener(ReportIssueActivity activity, String issueKey) {
        this.activity = activity;
        this.issueKey = issueKey;
    }

    public final void onClick(View view) {
        AndroidUtil.copyToClipboard("https://tracker.example/browse/" + this.issueKey);
        ToastMessage.makeText(this.activity, "The link has been copied!", 0).show();
        this.activity.finish();
    }
}
