/*
 * Settings row for a locale override, which opens managed dialog 108 when selected.
 */
package flipboard.activities;

final class LocaleItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    LocaleItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(108);
    }

    @Override
    String getSubtitle()
    {
        // A missing "locale_override" preference means there is no override and is shown as
        // "System Provided"; otherwise the stored locale string appears as is.
        String locale = settingsActivity.prefs2.getString("locale_override", null);
        if (locale == null)
            locale = "System Provided";
        return locale;
    }

}
