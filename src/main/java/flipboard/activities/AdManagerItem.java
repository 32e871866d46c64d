package flipboard.activities;

final class AdManagerItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AdManagerItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(111);
    }

    @Override
    String getSubtitle()
    {
        return settingsActivity.prefs2.getString("admanager_location", "http://cdn.example/flipmag-beta/flipmag/adManager.js");
    }

}
