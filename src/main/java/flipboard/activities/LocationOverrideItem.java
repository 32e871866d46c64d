package flipboard.activities;

final class LocationOverrideItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    LocationOverrideItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(109);
    }

    @Override
    String getSubtitle()
    {
        String s = "disabled";
        if (settingsActivity.prefs2.getString("location_override", null) != null)
            s = "china";
        return s;
    }

}
