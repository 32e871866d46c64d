/*
 * Handles a failed share target load on the UI thread. It opens the account chooser and binds the
 * account with no targets.
 */
package flipboard.activities;

import android.view.View;

final class ShareTargetsFailedRunnable implements Runnable {

    final ShareTargetsCallback parent;

    ShareTargetsFailedRunnable(ShareTargetsCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // A failure for an account that is no longer selected is ignored, just as in the success
        // path.
        if (parent.account == parent.composeFragment.selectedAccount) {
            parent.composeFragment.uploadTask = null;
            parent.composeFragment.uploadDone = true;
            parent.composeFragment.chooseAccount();
            View view = parent.composeFragment.getView();
            if (view != null) {
                parent.composeFragment.bindAccount(view, parent.composeFragment.selectedAccount,
                        null);
            }
        }
    }

}
