package flipboard.io;

import android.content.Intent;

import flipboard.activities.FirstRunActivity;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertTrue;

/** Usage telemetry: what the user does goes up to the usage host that config names, or to the monitor in developer mode. */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {
    /** Opens the first-run screen, leaves the app, and returns the usage the server then holds from this device. */
    private static String useAndLeave(String path) {
        int before = server.count(path);
        ActivityController<FirstRunActivity> firstRun = Robolectric.buildActivity(FirstRunActivity.class, new Intent()).setup();
        Screens.settle(2000);
        firstRun.pause().stop();
        Screens.settle(7000);
        assertTrue(server.count(path) > before);
        StringBuilder sent = new StringBuilder();
        for (String upload : server.usage) {
            if (upload.contains(FlipboardManager.instance.getUdid())) {
                sent.append(upload);
            }
        }
        return sent.toString();
    }

    @Test
    public void eventsGoUpDeflatedToTheUsageHostOfConfig() {
        String sent = useAndLeave("/v1/usage/up");
        assertTrue(sent, sent.contains("\"id\":\"first_launch\""));
    }

    /** With developer mode's parse check, a file that is not JSON is reported, and the uploads go on. */
    @Test
    public void aBadUsageFileDoesNotStopTheUploads() throws Exception {
        UsageTracker tracker = UsageTracker.instance;
        FlipboardManager.instance.isFlipsterEnabled = true;
        synchronized (tracker.uploader) {
            FileWriter out = new FileWriter(new File(tracker.usageDir, "pending-" + tracker.nextPendingIndex++ + ".json"));
            out.write("json={not json");
            out.close();
        }
        useAndLeave("/v1/usage/up");
        String sent = useAndLeave("/v1/usage/up");
        assertTrue(sent, sent.contains("exception.caught.other"));
    }

    @Test
    public void developerModeRedirectsUsageToTheMonitor() {
        FlipboardManager.instance.preferences.edit().putBoolean("usage_redirect_for_monitoring", true)
                .putString("usage_redirect_monitor_baseurl", server.baseUrl()).commit();
        String sent = useAndLeave("/usagemonitor");
        assertTrue(sent, sent.contains("\"id\":\"first_launch\""));
    }
}
