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
            s = settingsActivity.getString(StringIds.flipOrientationSetting0);
            break;
        case 1:
            s = settingsActivity.getString(StringIds.flipOrientationSetting1);
            break;
        case 2:
            s = settingsActivity.getString(StringIds.flipOrientationSetting2);
            break;
        }
        return s;
    }

}
