/*
 * Receives load events for an issue submission and routes them to the report activity.
 * onKeyReceived and onError record the issue id and user name, and onDone, onWarning and onFailure
 * each post a UI-thread runnable that reads those fields to build the result dialog. The id and
 * name must therefore arrive before the final event for the message to include them.
 */
package flipboard.activities;

import flipboard.service.LoadListener;

final class JiraIssueCallback implements LoadListener {
    final ReportIssueActivity activity;
    String issueId;
    final String issueKey;
    String userName;

    JiraIssueCallback(ReportIssueActivity activity, String issueKey) {
        this.activity = activity;
        this.issueKey = issueKey;
        // Default user name, kept in the result message unless onError supplies another.
        this.userName = "jira-bot";
    }

    @Override
    public final void onError(String userName) {
        this.userName = userName;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onKeyReceived(String issueId) {
        this.issueId = issueId;
    }

    @Override
    public final void onFailure(String errorMessage) {
        this.activity.service.postToUiThread(new JiraErrorRunnable(this, errorMessage));
    }

    @Override
    public final void onDone() {
        this.activity.service.postToUiThread(new JiraSuccessRunnable(this));
    }

    @Override
    public final void onWarning(String warningMessage) {
        this.activity.service.postToUiThread(new JiraPartialSuccessRunnable(this, warningMessage));
    }
}
