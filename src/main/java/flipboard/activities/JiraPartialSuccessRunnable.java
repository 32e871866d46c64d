/*
 * Warning path, run on the UI thread: the issue was created, but no screenshot was uploaded.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class JiraPartialSuccessRunnable implements Runnable {
    final JiraIssueCallback callback;
    final String message;

    JiraPartialSuccessRunnable(JiraIssueCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public final void run() {
        this.callback.activity.dismissDialogSafely(this.callback.activity.progressDialog);
        // The message names the issue id and user name recorded by JiraIssueCallback, then gives
        // the warning text passed in as the reason.
        this.callback.activity.dialogBuilder.setMessage(StringUtil.format("Created issue with id %s as user %s. No screenshot uploaded because %s", this.callback.issueId, this.callback.userName, this.message));
        this.callback.activity.showIssueLinkDialog(this.callback.activity.dialogBuilder, this.callback.issueId);
    }
}
