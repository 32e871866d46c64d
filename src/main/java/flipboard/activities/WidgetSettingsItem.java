package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;
import flipboard.widget.FlipboardWidgetManager;

final class WidgetSettingsItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    WidgetSettingsItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    String getSubtitle()
    {
        long l = FlipboardWidgetManager.getInstance().getUpdateInterval();
        if (l > 36000000L)
            return settingsActivity.getResources().getString(StringIds.widgetUpdateIntervalLong);
        if (l > 0L)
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
