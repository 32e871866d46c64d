package flipboard.activities;

final class FlipmagProxyItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    FlipmagProxyItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(104);
    }

    @Override
    String getSubtitle()
    {
        return settingsActivity.prefs2.getString("flipmag_proxy_server", "http://cdn.example/flipmag-beta/flipmag");
    }

}
