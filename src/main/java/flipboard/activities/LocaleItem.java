package flipboard.activities;

final class LocaleItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    LocaleItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(108);
    }

    @Override
    String getSubtitle()
    {
        String s = settingsActivity.prefs2.getString("locale_override", null);
        if (s == null)
            s = "System Provided";
        return s;
    }

}
