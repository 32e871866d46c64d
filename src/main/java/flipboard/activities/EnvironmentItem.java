/*
 * Settings row that opens managed dialog 100 and takes its subtitle from the activity's volume
 * delay index.
 */
package flipboard.activities;

final class EnvironmentItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    EnvironmentItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(100);
    }

    @Override
    String getSubtitle()
    {
        // A negative index is shown as "Custom"; any other index selects the label at that
        // position in volumeDelayLabels.
        int index = settingsActivity.currentVolumeDelayIndex();
        if (index >= 0)
            return settingsActivity.volumeDelayLabels[index];
        else
            return "Custom";
    }


}
