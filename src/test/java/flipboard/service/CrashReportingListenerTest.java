package flipboard.service;

import flipboard.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Crash reports and the attribution start (job 57). */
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
}
