/*
 * Handles the outcome of a service follow or login in the account chooser. On success it looks up
 * the current user's account by the service's fallbackName. If found, it calls setPageOverlay,
 * copies the selected service's share targets into selectedExtras and finishes the activity. A
 * failure or a missing account leaves the activity open.
 */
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
    public final void onFollowChanged(boolean success, ServiceConfig service) {
        if (success) {
            Account account = this.activity.service.getCurrentUser().findAccountByName(service.fallbackName);
            if (account != null) {
                this.activity.setPageOverlay(account);
                this.activity.selectedExtras = this.activity.selectedService.getShareTargets();
                this.activity.finish();
            }
        }
    }
}
