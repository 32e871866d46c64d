/*
 * Settings row that summarizes cache storage: its subtitle combines the chosen location and size
 * from preferences, and selecting it opens CacheConfigActivity.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;

final class CacheLocationItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    CacheLocationItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    String getSubtitle()
    {
        // Any stored value other than "external" gets the internal-location label, and an unset
        // preference counts as external.
        String location = settingsActivity.prefs2.getString("cache_location", "external");
        // The result is the localized location label, a comma and the raw "cache_size" string; for
        // example, label E with size 64 gives "E, 64", and SettingsActivity.defaultMemoryCacheSize
        // supplies the size when it is unset.
        return (new StringBuilder()).append(location.equals("external") ? settingsActivity.getResources().getString(StringIds.cacheLocationExternal) : settingsActivity.getResources().getString(StringIds.cacheLocationInternal)).append(", ").append(settingsActivity.prefs2.getString("cache_size", SettingsActivity.defaultMemoryCacheSize)).toString();
    }

    @Override
    public void onSelected()
    {
        settingsActivity.startActivity(new Intent(settingsActivity, CacheConfigActivity.class));
    }

}
