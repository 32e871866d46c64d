package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.OfflineSyncTask;

final class SupportItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    SupportItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        (new OfflineSyncTask(settingsActivity, FlipboardManager.instance.getCurrentUser().sections)).startSync();
    }
}
