package flipboard.activities;

final class ServerBaseUrlItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    ServerBaseUrlItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(103);
    }

    @Override
    String getSubtitle()
    {
        return settingsActivity.prefs2.getString("server_baseurl", SettingsActivity.apiBaseUrl);
    }

}
