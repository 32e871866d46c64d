package flipboard.service;

import flipboard.activities.FirstRunActivity;
import flipboard.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Crash reports and the attribution start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingListenerTest {
    /** The app starts the attribution session, and a crash report names the versions, the device and the user. */
    @Test
    public void startBeginsAttributionAndCrashReportsDescribeTheUser() {
        FlipboardManager manager = FlipboardManager.instance;
        Screens.settle(500);
        assertTrue(manager.apsalarStarted);
        CrashReportingListener listener = new CrashReportingListener(manager, "flipboard.app");
        assertEquals(manager.getCurrentUser().uid, listener.getUserID());
        String description = listener.getDescription();
        assertTrue(description, description.contains("build ver: 1.8.4"));
        assertTrue(description, description.contains("user: " + manager.getCurrentUser().toDebugString()));
    }

    /** A crash on a background thread marks the time of the last crash and is counted in the usage that goes up as the user leaves. */
    @Test
    public void aCrashIsCountedAndRemembered() throws InterruptedException {
        ActivityController<FirstRunActivity> screen = Robolectric.buildActivity(FirstRunActivity.class).setup();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash on purpose");
        });
        crashing.start();
        crashing.join();
        assertTrue(FlipboardManager.instance.preferences.getLong("happy_user_key_last_crash", 0) > 0);
        screen.pause().stop();
        Screens.settle(7000);
        assertTrue(server.usage.stream().anyMatch(u -> u.contains("exception.uncaught.RuntimeException")));
    }
}
