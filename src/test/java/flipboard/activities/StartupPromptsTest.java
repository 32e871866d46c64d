package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start-up notices; a device set to China's language gets the notice that this build isn't made for it, with the link of config. */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    @After
    public void resetServer() {
        server.config = "";
    }

    /** The device has an app that opens the link. */
    static void opens(Activity activity, String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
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
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(dialog, "This version is not made for your region. A version for your region is available."));
        opens(firstRun, server.baseUrl() + "/cn");
        Screens.findText(dialog, "Upgrade").performClick();
        Screens.settle();
        assertEquals(server.baseUrl() + "/cn", shadowOf(firstRun).getNextStartedActivity().getDataString());
    }

    /** A user back in the app often enough is offered to rate it; "Later" brings it back when config's days have passed, "Rate now" opens the app's store page, and then it is not offered again. */
    @Test
    public void aUserBackOftenEnoughIsOfferedToRateTheApp() {
        server.config = "\"MinLaunchesToDisplayRateMe\":1,\"MinTimeToDisplayRateMeAfterRateLater\":0,";
        FlipboardManager.instance.watchFile("config.json", null).markStale();
        FlipboardActivity.lastActiveTime = System.currentTimeMillis(); // the app in use, not a launch
        Activity home = HomeScreenTest.home(), back = home;
        opens(home, "market://details?id=flipboard.app");
        for (String answer : new String[] {"Later", "Rate now", null}) {
            int shown = ShadowDialog.getShownDialogs().size();
            FlipboardActivity.lastActiveTime = answer == "Later" ? 0 : 1; // the app started afresh, then back after a long while
            Activity again = Screens.start(new Intent(home, TOCActivity.class));
            Screens.settle();
            assertEquals(answer, ShadowDialog.getShownDialogs().size() > shown ? answer : null);
            if (answer != null) {
                Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer).performClick();
                Screens.settle();
                back = again;
            }
        }
        assertEquals("yes", FlipboardManager.instance.preferences.getString("rate_state", null));
        assertEquals("market://details?id=flipboard.app", shadowOf(back).getNextStartedActivity().getDataString());
    }

    /** Where the data-use notice shows (China builds), ticking "Do not show this again" and OK lets the app use the network and keeps the notice away. */
    @Test
    public void theDataUseNoticeCanBeTurnedOff() {
        FlipboardManager.instance.isDataUseDialogShown = true; // as a China build starts
        HomeScreenTest.home();
        View dialog = ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView();
        Screens.findText(dialog, "Do not show this again").performClick();
        Screens.findText(dialog, "OK").performClick();
        Screens.settle();
        assertFalse(FlipboardManager.instance.isDataUseDialogShown);
        assertFalse(FlipboardManager.instance.preferences.getBoolean("show_data_use_dialog", true));
    }
}
