package flipboard.activities;

import flipboard.app.StringIds;

final class AccountLoadFailureRunnable implements Runnable {
    final AccountLoadCallback callback;

    AccountLoadFailureRunnable(AccountLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.progressView.setVisibility(8);
        this.callback.statusText.setText(this.callback.activity.getResources().getString(StringIds.loading_done));
    }
}
