package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the start-up notices; a device set to China's language gets the notice that this build isn't made for it, with the link of config. */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    @After
    public void resetServer() {
        server.config = "";
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aDeviceInChinaIsOfferedTheVersionForItsRegion() {
        FlipboardActivity.delayPending = false; // as in a new process
        server.config = "\"AppDownloadURLChina\":\"" + server.baseUrl() + "/cn\",";
        FlipboardManager.instance.watchFile("config.json", null).markStale();
        Screens.settle();
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        Screens.settle();
        System.out.println("LOC " + java.util.Locale.getDefault() + " " + FlipboardManager.instance.isChinaLocale() + " " + FlipboardActivity.delayPending + " " + firstRun.getClass() + " " + FlipboardManager.instance.getConfig().clientSecret); // XXX
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(dialog, "This version is not made for your region. A version for your region is available."));
        Screens.findText(dialog, "Upgrade").performClick();
        assertEquals(server.baseUrl() + "/cn", shadowOf(firstRun).getNextStartedActivity().getDataString());
    }
}
