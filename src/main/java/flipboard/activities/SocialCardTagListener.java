/*
 * Icon-bar listener for ShareMagazineFragment. It keeps selectedAccounts in step with the bar.
 * After every change it saves to the user's section keys the summaries of the selected accounts
 * that have non-empty share targets. Selection enables the send button, and the button is disabled
 * once the bar reports zero selected.
 */
package flipboard.activities;

import flipboard.gui.FLButton;
import flipboard.gui.SelectionListener;
import flipboard.json.JsonObject;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

final class SocialCardTagListener implements SelectionListener {
    final ShareMagazineFragment fragment;
    final FLButton button;

    SocialCardTagListener(ShareMagazineFragment fragment, FLButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onSelected(String service) {
        // The account is found by the service name the bar reports and appended to the list.
        this.fragment.selectedAccounts.add(FlipboardManager.instance.getCurrentUser().findAccountByName(service));
        // The saved key list is rebuilt from scratch on every change, not updated in place.
        List<String> selected = new ArrayList(this.fragment.selectedAccounts.size());
        for (Account account : this.fragment.selectedAccounts) {
            JsonObject targets = account.getShareTargets();
            // Accounts whose share targets are null or empty are not saved, even though they stay
            // in selectedAccounts.
            if (targets != null && targets.size() > 0) {
                selected.add(account.getSummary());
            }
        }
        FlipboardManager.instance.getCurrentUser().updateSectionKeys(selected);
        this.button.setEnabled(true);
    }

    @Override
    public final void onDeselected(String service, int numSelected) {
        // List.remove drops the first element equal to the account found by name.
        this.fragment.selectedAccounts.remove(FlipboardManager.instance.getCurrentUser().findAccountByName(service));
        List<String> selected = new ArrayList(this.fragment.selectedAccounts.size());
        for (Account account : this.fragment.selectedAccounts) {
            JsonObject targets = account.getShareTargets();
            if (targets != null && targets.size() > 0) {
                selected.add(account.getSummary());
            }
        }
        FlipboardManager.instance.getCurrentUser().updateSectionKeys(selected);
        // numSelected comes from the icon bar, not from selectedAccounts, and only zero or less
        // disables sending.
        if (numSelected <= 0) {
            this.button.setEnabled(false);
        }
    }
}
