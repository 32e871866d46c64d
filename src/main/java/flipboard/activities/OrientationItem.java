package flipboard.activities;

import flipboard.app.StringIds;

final class OrientationItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    OrientationItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(101);
    }

    @Override
    String getSubtitle()
    {
        String s;
        switch (settingsActivity.prefs2.getInt("flip_orientation", 2))
        {
        default:
            s = "Unknown";
            break;
        case 0:
            s = settingsActivity.getString(StringIds.flip_orientation_mode_0);
            break;
        case 1:
            s = settingsActivity.getString(StringIds.flip_orientation_mode_1);
            break;
        case 2:
            s = settingsActivity.getString(StringIds.flip_orientation_mode_2);
            break;
        }
        return s;
    }

}
