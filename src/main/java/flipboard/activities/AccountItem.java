/*
 * Settings row tied to one account of one service; selecting it opens that service's settings
 * screen.
 */
package flipboard.activities;

import flipboard.model.ServiceConfig;
import flipboard.service.Account;

final class AccountItem extends SettingItem
{
    final SettingsActivity settingsActivity;
    final ServiceConfig serviceConfig;
    final Account account;

    AccountItem(SettingsActivity activity, String title, String subtitle, ServiceConfig service, Account account)
    {
        super(activity, title, subtitle);
        settingsActivity = activity;
        serviceConfig = service;
        this.account = account;
    }

    @Override
    public void onSelected()
    {
        // Delegates to the static opener in SettingsActivity with the service id, its fallback
        // display name and the account captured at construction.
        SettingsActivity.openServiceSettings(settingsActivity, serviceConfig.getId2(), serviceConfig.fallbackName, account);
    }
}
