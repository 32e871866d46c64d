/*
 * Exercises push messaging end to end through the app's own FlipboardGCMIntentService. First, a
 * registration intent that the app starts is run through the service, and the test server must
 * then hold the user's uid paired with the push id. Next, push messages are fed to the same
 * service, and only one addressed to the current user may leave a notification. The first test
 * also follows the notification's tap intent through FlipboardUrlHandler to the activity it opens.
 */
package flipboard.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.android.gcm.GCMRegistrar;

import flipboard.activities.LaunchActivity;
import flipboard.activities.SignInTest;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: the device registers for them, a message for the user shows, a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the push service with the intent, as the system does with what GCM hands over. */
    private static void deliver(Intent intent) {
        // A new service instance is built for each delivery, and startCommand(0, 1) runs it with
        // no flags and start id 1.
        Robolectric.buildService(FlipboardGCMIntentService.class, intent).create().startCommand(0, 1);
        Screens.settle(1000);
    }

    private static Intent message(String uid, String alert, String actionUrl) {
        // The uid extra picks the addressed user, alert becomes the notification text and
        // actionURL the link a tap opens, as the assertions below check.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("uid", uid).putExtra("alert", alert).putExtra("actionURL", actionUrl);
    }

    @Test
    public void registeredUserGetsTheNotificationAndTapOpensItsLink() {
        // do_first_launch is cleared before launching, so the followed launch ends with a current
        // user whose uid the test can read.
        app.getSharedPreferences("flipboard_settings", 0).edit().putBoolean("do_first_launch", false).commit();
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        String uid = FlipboardManager.instance.getCurrentUser().uid;
        // the user got its id: the app asked GCM for a push id, which the push service hands to the server
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FlipboardGCMIntentService.class.getName(), registration.getComponent().getClassName());
        deliver(registration);
        String pushId = GCMRegistrar.getRegistrationId(app);
        // The server records registrations as "uid pushId" strings, so this finds the id sent for
        // this user; the push id is the failure message.
        assertTrue(pushId, TestFlipboardApplication.server.pushIds.contains(uid + " " + pushId));

        deliver(message(uid, "Science picks for you", "flipboard://showsection/flipboard/topic/science")
                .putExtra("largeImage", TestFlipboardApplication.server.baseUrl() + "/img/science-1.png"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls up to 20 rounds of 500 ms, stopping once one notification exists; this gives the
        // large image on the server's /img path time to load.
        for (int i = 0; i < 20 && notifications.size() == 0; i++) {
            Screens.settle(500);
        }
        // The message for uid "1" is sent only after a notification is in place, so the count of
        // exactly one below shows this message added none.
        deliver(message("1", "Not for this user", "flipboard://showsection/flipboard/topic/food"));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Science picks for you", shadowOf(shown).getContentText());
        assertNotNull(shadowOf(shown).getBigPicture());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FlipboardUrlHandler.class.getName(), tap.getComponent().getClassName());
        Activity handler = Robolectric.buildActivity(FlipboardUrlHandler.class, tap).setup().get();
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("flipboard/topic/science", next.getStringExtra("sid"));
        assertEquals("pushNotification", next.getBundleExtra("extra_content_discovery_from_source").getString("source"));
    }

    @Test
    public void signedInUserIsRegisteredAndGetsOnlyItsOwnPushes() throws Exception {
        String name = SignInTest.unique("push");
        String uid = SignInTest.account(name);
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle(2000);
        Intent registration;
        // Runs every queued service start through the push service until getNextStartedService
        // returns null, since more than one registration start may be queued by now.
        while ((registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            deliver(registration);
        }
        // the signed-in user's uid is registered, under the sender id of the app's config
        String pushId = GCMRegistrar.getRegistrationId(app);
        // The regex requires the push id to end in a colon followed by digits; the second check
        // looks for the "uid pushId" record again.
        assertTrue(pushId, pushId.matches(".*:\\d+") && TestFlipboardApplication.server.pushIds.contains(uid + " " + pushId));
        deliver(message(uid, "Your magazine has a new follower", "flipboard://showsection/flipboard/topic/science"));
        deliver(message("1", "Not for this user", "flipboard://showsection/flipboard/topic/food"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        assertEquals("Your magazine has a new follower", shadowOf(notifications.getAllNotifications().get(0)).getContentText());
    }
}
