/*
 * Handles a first-run alarm broadcast by reading its action extra, only on API level 16 and up.
 * Reminders show while the trial is expired, the shown count is under weeklyLimit, no user is
 * logged in and no activity is active; otherwise the alarm is cancelled. Surveys notify US-locale
 * users with forceUpdate under the same login and visibility rules, and the survey-cancel action
 * removes that notification.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import flipboard.app.FlipboardApplication;
import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.Notifications;

import java.util.Locale;

final class AlarmReceiverRunnable implements Runnable {
    final FirstRunActivity.AlarmReceiver receiver;
    final Intent intent;
    final Context context;
    /**
     * Counts reminders shown across launches in shared preferences; the count is checked against
     * weeklyLimit and bumped after each reminder.
     */
    private final String reminderPrefKey = "pref_times_first_launch_reminder_shown";

    AlarmReceiverRunnable(FirstRunActivity.AlarmReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @TargetApi(16)
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 16) {
            String action = this.intent.getStringExtra("extra_alarm_action");
            AppConfig config = FlipboardManager.instance.getConfigBlocking();
            boolean activityVisible = FlipboardManager.instance.getActiveActivityCount() > 0;
            boolean loggedIn = FlipboardManager.instance.getCurrentUser().hasUid();
            boolean showNotification;
            // The action extra has to be present in the alarm intent, since equals is called on it
            // directly.
            if (action.equals("alarm_action_reminder")) {
                int nbTimesReminderShown = FlipboardManager.instance.preferences.getInt(reminderPrefKey, 0);
                showNotification = config.trialExpired && nbTimesReminderShown < config.weeklyLimit;
                // Any failing condition cancels the alarm instead of skipping one firing, so for
                // example a logged-in user stops all further reminders.
                if (!showNotification || loggedIn || activityVisible) {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(FlipboardApplication.sInstance, 270101, this.intent, 268435456);
                    ((AlarmManager) FlipboardApplication.sInstance.getSystemService("alarm")).cancel(pendingIntent);
                } else {
                    FirstRunActivity.noop();
                    Notifications.showFirstRunReminder(this.context);
                    // With a weeklyLimit of 3 the reminder shows at counts 0, 1 and 2, and the
                    // next firing finds count 3 and cancels the schedule.
                    FlipboardManager.instance.preferences.edit().putInt(reminderPrefKey, nbTimesReminderShown + 1).apply();
                }
            } else if (action.equals("alarm_action_survey")) {
                showNotification = FlipboardApplication.sInstance.defaultLocale.equals(Locale.US) && config.forceUpdate;
                if (showNotification && !activityVisible && !loggedIn) {
                    FirstRunActivity.noop();
                    Notifications.showSurveyNotification(FlipboardApplication.sInstance);
                }
            } else if (action.equals("alarm_action_survey_cancel")) {
                Notifications.cancelSurveyNotification(this.context);
            }
        }
    }
}
