package flipboard.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import flipboard.service.FlipboardManager;

/**
 * Triggered by the alarm manager.
 */
public class FlipboardWidgetManager$AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FlipboardWidgetManager.log.d("Got intent %s", intent);
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
        if (manager.getWidgetCount() > 0 && FlipboardManager.instance.getCurrentUser().wasUpdatedWithin(6 * DateUtils.HOUR_IN_MILLIS)) {
            FlipboardWidgetManager.log.d("Widget manager: skipping update for %s because we've already updated in the last 6 hours", intent);
        } else {
            if (manager.updateWidgets(false) == 0) {
                manager.scheduleAlarm(-1, false);
            }
        }
    }
}
