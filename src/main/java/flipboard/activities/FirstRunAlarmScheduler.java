/*
 * Schedules a first-run notification alarm from the config: US-locale users with forceUpdate get a
 * one-shot survey alarm, otherwise users whose trial has expired get a reminder alarm. Either path
 * then calls the static notification-launch hook. The broadcast targets
 * FirstRunActivity.AlarmReceiver with the action in an extra, which AlarmReceiverRunnable reads
 * when it fires.
 */
package flipboard.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import flipboard.app.FlipboardApplication;
import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;

import java.util.Locale;

final class FirstRunAlarmScheduler implements Runnable {
    final FirstRunActivity activity;

    FirstRunAlarmScheduler(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppConfig config = FlipboardManager.instance.getConfigBlocking();
        if (FlipboardApplication.sInstance.defaultLocale.equals(Locale.US) && config.forceUpdate) {
            // Passing -1 as the repeat interval sends scheduleAlarm down its one-shot branch, so
            // the survey fires once, 60000 ms from now.
            scheduleAlarm("alarm_action_survey", 60000, -1);
            FirstRunActivity.noop();
        } else if (config.trialExpired) {
            // Config intervals are seconds and are scaled to milliseconds; a weeklyIntervalSec of
            // 0 gives a repeat of 0, so the reminder then fires only once.
            scheduleAlarm("alarm_action_reminder", config.dailyIntervalSec * 1000L, config.weeklyIntervalSec * 1000L);
            FirstRunActivity.noop();
        }
    }

    private static void scheduleAlarm(String action, long delayMs, long repeatIntervalMs) {
        Intent intent = new Intent(FlipboardApplication.sInstance, FirstRunActivity.AlarmReceiver.class);
        intent.putExtra("extra_alarm_action", action);
        // AlarmReceiverRunnable builds a PendingIntent with this same request code to cancel the
        // reminder, so the two values have to stay equal for that cancel to match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(FlipboardApplication.sInstance, 270101, intent, 268435456);
        AlarmManager alarmManager = (AlarmManager) FlipboardApplication.sInstance.getSystemService("alarm");
        if (repeatIntervalMs > 0) {
            alarmManager.setInexactRepeating(3, SystemClock.elapsedRealtime() + delayMs, repeatIntervalMs, pendingIntent);
        } else {
            alarmManager.set(3, SystemClock.elapsedRealtime() + delayMs, pendingIntent);
        }
    }
}
