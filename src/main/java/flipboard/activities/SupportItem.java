/*
 * Settings row that, when selected, starts an OfflineSyncTask over the current user's sections
 * list, with the settings screen as its context.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.OfflineSyncTask;

final class SupportItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    SupportItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        (new OfflineSyncTask(settingsActivity, FlipboardManager.instance.getCurrentUser().sections)).startSync();
    }
}
