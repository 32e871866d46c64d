/*
 * Runs on the UI thread after a failed section load: hides the progress view and sets the status
 * text to loading_done, the same end state as the success path but with no rows added.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.StringIds;

final class AccountLoadFailureRunnable implements Runnable {
    final AccountLoadCallback callback;

    AccountLoadFailureRunnable(AccountLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.progressView.setVisibility(View.GONE);
        this.callback.statusText.setText(this.callback.activity.getResources().getString(StringIds.loading_done));
    }
}
