package flipboard.activities;

import flipboard.service.LoadListener;

final class JiraIssueCallback implements LoadListener {
    final ReportIssueActivity activity;
    String issueId;
    final String issueKey;
    String userName;

    JiraIssueCallback(ReportIssueActivity activity2, String issueKey2) {
        this.activity = activity2;
        this.issueKey = issueKey2;
        this.userName = "jira-bot";
    }

    @Override
    public final void onError(String userName2) {
        this.userName = userName2;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onKeyReceived(String issueId2) {
        this.issueId = issueId2;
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
