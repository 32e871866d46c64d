package flipboard.activities;

final class LogoutItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    LogoutItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.service.setFlipsterEnabled(false);
        settingsActivity.finish();
    }

}
