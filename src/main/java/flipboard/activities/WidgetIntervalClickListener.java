/*
 * Turns a choice in the widget refresh-interval dialog into an alarm interval and schedules it. It
 * then reports the widget id back as the activity result and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import flipboard.widget.FlipboardWidgetManager;

final class WidgetIntervalClickListener implements DialogInterface.OnClickListener {
    final WidgetConfigActivity activity;
    final FlipboardWidgetManager manager;

    WidgetIntervalClickListener(WidgetConfigActivity activity, FlipboardWidgetManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Choice 1 gives 3,600,000 ms (one hour) and choice 2 gives 43,200,000 ms (twelve hours).
        // Any other index, including 0, passes 0 to scheduleAlarm.
        long interval = 0L;
        switch (which) {
            case 1: {
                interval = 3600000L;
                break;
            }

            case 2: {
                interval = 43200000L;
                break;
            }

            default:
                break;
        }

        this.manager.scheduleAlarm(interval, true);
        Bundle bundle = this.activity.getIntent().getExtras();
        // The result is set only when the launching intent has extras. The widget id defaults to 0
        // when absent, and -1 is Activity.RESULT_OK.
        if(bundle != null) {
            int widgetId = bundle.getInt("appWidgetId", 0);
            Intent result = new Intent();
            result.putExtra("appWidgetId", widgetId);
            this.activity.setResult(-1, result);
        }

        this.activity.dismissDialogSafely(dialog);
    }
}
