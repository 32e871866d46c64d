package flipboard.activities;

import flipboard.model.ServiceConfig;
import flipboard.service.Account2;
import flipboard.util.AccountSelectionListener;

final class AccountLoginCallback implements AccountSelectionListener {
    final ChooseAccountActivity activity;

    AccountLoginCallback(ChooseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFollowChanged(boolean success, ServiceConfig service) {
        if (success) {
            Account2 account = this.activity.flipboardManager.getCurrentUser().getAccount(service.fallbackName);
            if (account != null) {
                this.activity.selectAccount(account);
                this.activity.shareTargets = this.activity.currentAccount.getShareTargets();
                this.activity.finish();
            }
        }
    }
}
