/*
 * Checks the launcher's routing, the counting of widget taps and the quit broadcast. A returning
 * user launched from the widget is sent to the home screen; that screen is built from the
 * launcher's intent and then sent to the background, after which the test polls the server for the
 * usage upload. A new install goes to the first run, which the app's quit broadcast must finish.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the first run on a new install and the home screen afterwards, counting taps from the widget; the quit broadcast closes the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void aReturningUserFromTheWidgetGetsTheHomeScreenAndTheTapIsCounted() {
        // Without this flag the launcher would open the first run.
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        // The launch_from extra marks this launch as coming from the widget.
        Intent fromWidget = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class).putExtra("launch_from", "widget");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, fromWidget).setup().get();
        Screens.settle();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(TOCActivity.class.getName(), next.getComponent().getClassName());
        // Builds the home screen from the very intent the launcher started, so the widget extra
        // reaches it.
        ActivityController<TOCActivity> home = Robolectric.buildActivity(TOCActivity.class, next).setup();
        Screens.settle();
        assertTrue(Screens.texts(home.get()).toString(), Screens.texts(home.get()).contains("News"));
        int uploads = server.count("/v1/usage/up");
        home.pause().stop();
        // Matches usage entries from this device that record a widget tap.
        Predicate<String> widgetTap = u -> u.contains(FlipboardManager.instance.getUdid()) && u.contains("\"id\":\"widget tap\"");
        // Polls for up to 20 settles of 1000 each, stopping once a new upload has arrived and it
        // contains the widget tap.
        for (int wait = 0; wait < 20 && (server.count("/v1/usage/up") == uploads || !server.usage.stream().anyMatch(widgetTap)); wait++) {
            Screens.settle(1000); // the app sends its usage five seconds after it went to the background
        }
        assertTrue(server.count("/v1/usage/up") > uploads);
        assertTrue(server.usage.stream().anyMatch(widgetTap));
    }

    @Test
    public void theQuitBroadcastClosesTheScreens() {
        // On a fresh install the launcher leads to the first run, which the next line confirms.
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertTrue(firstRun instanceof FirstRunActivity);
        // The quit action is sent as an app-wide broadcast, not to the activity directly.
        firstRun.sendBroadcast(new Intent("flipboard.app.QUIT"));
        Screens.settle();
        assertTrue(firstRun.isFinishing());
    }
}
