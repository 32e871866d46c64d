/*
 * Settings row for a location override, which opens managed dialog 109 when selected.
 */
package flipboard.activities;

final class LocationOverrideItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    LocationOverrideItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(109);
    }

    @Override
    String getSubtitle()
    {
        String location = "disabled";
        // Only the presence of "location_override" matters: any stored value yields the fixed
        // "china" label, and an unset preference yields "disabled".
        if (settingsActivity.prefs2.getString("location_override", null) != null)
            location = "china";
        return location;
    }

}
