package flipboard.activities;

final class AdServerItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AdServerItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(116);
    }

    @Override
    String getSubtitle()
    {
        return settingsActivity.prefs2.getString("adserver_internal_baseurl", "http://adserver.beta.example:35468");
    }


}
