/*
 * Settings row that summarizes the widget update interval and opens WidgetConfigActivity when
 * selected.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;
import flipboard.widget.FlipboardWidgetManager;

final class WidgetSettingsItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    WidgetSettingsItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    String getSubtitle()
    {
        long interval = FlipboardWidgetManager.getInstance().getUpdateInterval();
        // Three bands: above 36000000 gets the long-interval label, 1 through 36000000 the
        // short-interval label, and 0 or below the disabled label; for example, 36000000 itself
        // counts as short.
        if (interval > 36000000L)
            return settingsActivity.getResources().getString(StringIds.widgetUpdateIntervalLong);
        if (interval > 0L)
            return settingsActivity.getResources().getString(StringIds.widgetUpdateIntervalShort);
        else
            return settingsActivity.getResources().getString(StringIds.widgetUpdateDisabled);
    }

    @Override
    public void onSelected()
    {
        settingsActivity.startActivity(new Intent(settingsActivity, WidgetConfigActivity.class));
    }
}
