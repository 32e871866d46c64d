package flipboard.activities;

import flipboard.model.ServiceConfig;
import flipboard.service.Account2;

final class AccountItem extends SettingItem
{
    final SettingsActivity settingsActivity;
    final ServiceConfig account;
    final Account2 service;

    AccountItem(SettingsActivity settingsactivity, String s, String s1, ServiceConfig serviceconfig, Account2 account2)
    {
        super(settingsactivity, s, s1);
        settingsActivity = settingsactivity;
        account = serviceconfig;
        service = account2;
    }

    @Override
    public void onSelected()
    {
        SettingsActivity.openServiceSettings(settingsActivity, account.getId2(), account.fallbackName, service);
    }
}
