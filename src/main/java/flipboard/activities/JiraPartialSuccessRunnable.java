package flipboard.activities;

import android.content.DialogInterface;

import flipboard.util.StringUtil;

final class JiraPartialSuccessRunnable implements Runnable {
    final JiraIssueCallback callback;
    final String message;

    JiraPartialSuccessRunnable(JiraIssueCallback callback2, String message2) {
        this.callback = callback2;
        this.message = message2;
    }

    public final void run() {
        this.callback.activity.dismissDialogSafely((DialogInterface) this.callback.activity.progressDialog);
        this.callback.activity.dialogBuilder.setMessage(StringUtil.format("Created issue with id %s as user %s. No screenshot uploaded because %s", this.callback.issueId, this.callback.userName, this.message));
        this.callback.activity.showIssueLinkDialog(this.callback.activity.dialogBuilder, this.callback.issueId);
    }
}
