package flipboard.activities;

import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.util.AccountSelectionListener;

final class AccountLoginCallback implements AccountSelectionListener {
    final ChooseAccountActivity activity;

    AccountLoginCallback(ChooseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success, ServiceConfig service) {
        if (success) {
            Account account = this.activity.flipboardManager.getUser().getAccount(service.fallbackName);
            if (account != null) {
                this.activity.selectAccount(account);
                this.activity.shareTargets = this.activity.currentAccount.getShareTargets();
                this.activity.finish();
            }
        }
    }
}
