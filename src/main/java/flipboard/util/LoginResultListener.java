/*
 * Receives the login activity's result. Only on RESULT_OK does it look up the current user's
 * account for the service and tell the stored AccountSelectionListener whether one now exists.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.IndexChangeListener;
import flipboard.service.Account;

final class LoginResultListener implements IndexChangeListener {
    final LoginOptionDialog owner;

    LoginResultListener(LoginOptionDialog loginOptionDialog) {
        this.owner = loginOptionDialog;
    }

    @Override
    public final void onIndexChanged(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Account account = SocialHelper.manager.getCurrentUser().findAccountByName(this.owner.post.fallbackName);
            AccountSelectionListener listener = this.owner.listener;
            // A cancelled or failed login produces no listener call at all.
            boolean hasAccount = account != null;
            listener.onFollowChanged(hasAccount, this.owner.post);
        }
    }
}
