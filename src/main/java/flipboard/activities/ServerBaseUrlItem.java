/*
 * Settings row for the API server base URL, which opens managed dialog 103 on selection.
 */
package flipboard.activities;

final class ServerBaseUrlItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    ServerBaseUrlItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(103);
    }

    @Override
    String getSubtitle()
    {
        // When "server_baseurl" is unset, the subtitle shows SettingsActivity.apiBaseUrl.
        return settingsActivity.prefs2.getString("server_baseurl", SettingsActivity.apiBaseUrl);
    }

}
