/*
 * Shares a created issue through an email chooser. The subject is a tagged issue key followed by
 * the user's subject text. The body repeats that text above the issue link, and the cached
 * screenshot is attached when one exists and storage is mounted.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

final class ShareIssueListener implements View.OnClickListener {
    final ReportIssueActivity activity;
    final AlertDialog dialog;
    final String issueKey;

    ShareIssueListener(ReportIssueActivity activity, String issueKey, AlertDialog dialog) {
        this.activity = activity;
        this.issueKey = issueKey;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        String strSubject = this.activity.subjectEditText.getText().toString();
        // Guards against a null subject so the concatenations below never print null.
        if (strSubject == null) {
            strSubject = "";
        }
        sendIntent.putExtra("android.intent.extra.SUBJECT", "[JIRA](" + this.issueKey + ") " + strSubject);
        // Example: with key ABC-12 and subject Crash, the body is Crash, a newline, then the
        // tracker link ending in ABC-12.
        sendIntent.putExtra("android.intent.extra.TEXT", strSubject + "\nhttps://tracker.example/browse/" + this.issueKey);
        // Attach the screenshot only when external storage is available
        if ("mounted".equals(Environment.getExternalStorageState()) && this.activity.cachedScreenshot != null) {
            sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.activity.cachedScreenshot));
        }
        // The dialog is dismissed before the chooser starts, so it is gone when the user returns.
        this.dialog.dismiss();
        this.activity.startActivity(Intent.createChooser(sendIntent, "Send email..."));
    }
}
