/*
 * Checks that first-run reminders come only from the reminder flags in the server's config. A
 * flags fragment is set on the shared test server, the config is reloaded, and a first run is
 * opened and left unfinished. The test then reads any alarm that was scheduled and fires its
 * pending intent by hand. Notifications are counted through the shadow NotificationManager. Each
 * test clears the config afterwards, because the server object is static and shared by every test
 * class.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.service.FlipboardManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder flags of the server's config (AppConfig) decide the first-run reminders; nothing else turns them on. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunReminderFlagsTest {
    @After
    public void resetConfig() {
        // Clears the flags a test set, so they do not leak into the next test that reads the same
        // static server.
        TestFlipboardApplication.server.config = "";
    }

    /** A new user opens the app and leaves the first run unfinished; returns the reminder alarm scheduled then, if any. */
    static ShadowAlarmManager.ScheduledAlarm leaveFirstRun() {
        // Marking the watched config file stale makes the app fetch the config again with the
        // flags just set; the settle that follows lets that fetch finish before the first run
        // opens.
        FlipboardManager.instance.watchFile("config.json", null).markStale();
        Screens.settle();
        // The activity goes through its whole lifecycle without Done being tapped, which is what
        // leaving the first run unfinished means here.
        Robolectric.buildActivity(FirstRunActivity.class).setup().pause().stop().destroy();
        Screens.settle();
        // Returns null when no alarm was scheduled, which the test that expects no reminder
        // asserts on.
        return alarms().peekNextScheduledAlarm();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static int notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    @Test
    public void remindersFollowTheConfigFlagsUpToTheirLimit() throws Exception {
        // Reminders on, at most one, first after a delay of 60, which the alarm check below reads
        // as 60 seconds.
        TestFlipboardApplication.server.config = "\"FirstRunNotificationEnabled\":true,\"FirstRunNotificationMaxTimes\":1,"
                + "\"FirstRunNotificationInitialDelay\":60,";
        ShadowAlarmManager.ScheduledAlarm alarm = leaveFirstRun();
        // The trigger time is on the elapsed-realtime clock, so the difference from now should be
        // 60000 ms, with 2000 ms allowed for the time the settles took.
        assertEquals(60000, alarm.triggerAtTime - android.os.SystemClock.elapsedRealtime(), 2000);
        // Sending the alarm's pending intent plays the alarm going off.
        alarm.operation.send();
        Screens.settle();
        assertEquals(1, notifications());
        // A second firing past the limit of one must neither add a notification nor schedule
        // another alarm.
        alarm.operation.send();
        Screens.settle();
        assertEquals("the limit of one is reached", 1, notifications());
        assertNull("and the reminders stop", alarms().peekNextScheduledAlarm());
        // Starts the intent saved in the first notification's content intent, which plays the user
        // tapping the reminder.
        Activity reminded = Screens.start(shadowOf(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent).getSavedIntent());
        Screens.settle();
        assertTrue("the reminder opens the first run on its categories", Screens.texts(reminded).contains("Done"));
    }

    @Test
    public void noReminderWhileTheConfigLeavesItOff() throws Exception {
        // A setting outside the config is turned on, yet it must not lead to a reminder alarm.
        FlipboardManager.instance.setFlipsterEnabled(true);
        assertNull(leaveFirstRun());
        Context context = RuntimeEnvironment.getApplication();
        // Sends the reminder action straight to the receiver, as if an alarm fired anyway, so the
        // receiver itself must check the config before it notifies.
        context.sendBroadcast(new Intent(context, FirstRunActivity.AlarmReceiver.class).putExtra("extra_alarm_action", "alarm_action_reminder"));
        Screens.settle();
        assertEquals("a reminder that fires anyway shows nothing", 0, notifications());
    }
}
