/*
 * Error path of an issue submission, run on the UI thread: it removes the progress dialog, puts
 * the failure message into the activity's confirm dialog and shows that dialog.
 */
package flipboard.activities;

final class JiraErrorRunnable implements Runnable {
    final JiraIssueCallback callback;
    final String message;

    JiraErrorRunnable(JiraIssueCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public final void run() {
        this.callback.activity.dismissDialogSafely(this.callback.activity.progressDialog);
        this.callback.activity.confirmDialog.setMessage(this.message);
        this.callback.activity.showDialogSafely(this.callback.activity.confirmDialog);
    }
}
