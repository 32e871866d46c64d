/*
 * Settings row for the internal ad server base URL, which opens managed dialog 116 on selection.
 */
package flipboard.activities;

final class AdServerItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AdServerItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(116);
    }

    @Override
    String getSubtitle()
    {
        // Shows the stored "adserver_internal_baseurl" value, or a fixed default host and port
        // when it is unset.
        return settingsActivity.prefs2.getString("adserver_internal_baseurl", "http://adserver.beta.example:35468");
    }


}
