/*
 * Settings row for the ad manager script location: selecting it shows managed dialog 111, and the
 * subtitle shows the stored value.
 */
package flipboard.activities;

final class AdManagerItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AdManagerItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(111);
    }

    @Override
    String getSubtitle()
    {
        // Falls back to a built-in default when the "admanager_location" preference has never been
        // set.
        return settingsActivity.prefs2.getString("admanager_location", "http://cdn.example/flipmag-beta/flipmag/adManager.js");
    }

}
