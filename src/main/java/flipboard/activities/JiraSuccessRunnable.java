/*
 * Success path, run on the UI thread: removes the progress dialog, then shows the link dialog with
 * the created issue id and the user name recorded by JiraIssueCallback.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class JiraSuccessRunnable implements Runnable {
    final JiraIssueCallback callback;

    JiraSuccessRunnable(JiraIssueCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.activity.dismissDialogSafely(this.callback.activity.progressDialog);
        this.callback.activity.dialogBuilder.setMessage(StringUtil.format("Created issue with id %s as user %s", this.callback.issueId, this.callback.userName));
        this.callback.activity.showIssueLinkDialog(this.callback.activity.dialogBuilder, this.callback.issueId);
    }
}
