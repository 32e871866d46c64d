/*
 * Settings row for the ad server base URL, which opens managed dialog 115 on selection.
 */
package flipboard.activities;

final class AdServerBaseUrlItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AdServerBaseUrlItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(115);
    }

    @Override
    String getSubtitle()
    {
        // When "adserver_baseurl" is unset, the subtitle shows SettingsActivity.getAdServerUrl(),
        // so the default comes from the activity rather than from a literal here.
        return settingsActivity.prefs2.getString("adserver_baseurl", SettingsActivity.getAdServerUrl());
    }

}
