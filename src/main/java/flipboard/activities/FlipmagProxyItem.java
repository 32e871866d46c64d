/*
 * Settings row for the "flipmag_proxy_server" preference, which opens managed dialog 104 when
 * selected.
 */
package flipboard.activities;

final class FlipmagProxyItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    FlipmagProxyItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(104);
    }

    @Override
    String getSubtitle()
    {
        // An unset preference is shown as a fixed default base URL rather than as an empty
        // subtitle.
        return settingsActivity.prefs2.getString("flipmag_proxy_server", "http://cdn.example/flipmag-beta/flipmag");
    }

}
