/*
 * Settings row for overriding the RSS HTML template, which opens managed dialog 110.
 */
package flipboard.activities;

final class RssHtmlItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    RssHtmlItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(110);
    }

    @Override
    String getSubtitle()
    {
        // Fallback order: the stored "override_rss_html" value, then the config's feed template
        // URL, then a fixed localhost template URL.
        return settingsActivity.prefs2.getString("override_rss_html", settingsActivity.service.getConfig().feedTemplateHtmlUrlString != null ? settingsActivity.service.getConfig().feedTemplateHtmlUrlString : "http://localhost/template.html");
    }

}
