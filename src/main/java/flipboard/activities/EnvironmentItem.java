package flipboard.activities;

final class EnvironmentItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    EnvironmentItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(100);
    }

    @Override
    String getSubtitle()
    {
        int i = settingsActivity.currentVolumeDelayIndex();
        if (i >= 0)
            return settingsActivity.volumeDelayLabels[i];
        else
            return "Custom";
    }


}
