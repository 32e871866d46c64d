/*
 * Settings row that, when selected, calls setFlipsterEnabled(false) on the service and then closes
 * the settings screen.
 */
package flipboard.activities;

final class LogoutItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    LogoutItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.service.setFlipsterEnabled(false);
        settingsActivity.finish();
    }

}
