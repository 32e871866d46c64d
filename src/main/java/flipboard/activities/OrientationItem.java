/*
 * Settings row for the flip orientation mode: it opens managed dialog 101 and shows the stored
 * mode as its subtitle.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class OrientationItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    OrientationItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(101);
    }

    @Override
    String getSubtitle()
    {
        String label;
        // An unset "flip_orientation" preference counts as mode 2; modes 0, 1 and 2 map to their
        // localized labels, and any other stored integer, such as 5, shows "Unknown".
        switch (settingsActivity.prefs2.getInt("flip_orientation", 2))
        {
        default:
            label = "Unknown";
            break;
        case 0:
            label = settingsActivity.getString(StringIds.flip_orientation_mode_0);
            break;
        case 1:
            label = settingsActivity.getString(StringIds.flip_orientation_mode_1);
            break;
        case 2:
            label = settingsActivity.getString(StringIds.flip_orientation_mode_2);
            break;
        }
        return label;
    }

}
