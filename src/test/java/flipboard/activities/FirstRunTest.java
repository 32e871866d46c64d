/*
 * Drives the first run from a fresh launch through the cover and the category grid to Done, then
 * checks where the user lands. A cover helper follows the launcher to the first run and reloads
 * the config with a given account rate; "0" is used where no account step is wanted, and "1" where
 * Done must lead to account creation. The tests read the user's section titles and the latest
 * dialog, and they flip connectivity with broadcasts. The server's maintenance message and config
 * are reset after each test.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import flipboard.app.Screens;
import flipboard.app.StringIds;
import flipboard.app.TestFlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user picks categories on the first run and taps Done; the home screen opens with them. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @After
    public void resetServer() {
        TestFlipboardApplication.server.config = "";
        // A non-null message puts the shared server into maintenance, so it must be cleared for
        // later tests.
        TestFlipboardApplication.server.maintenance = null;
    }

    /** A new install opens on the first run's cover, with the server's config loaded (the share of new users asked for an account among it). */
    static Activity cover(String accountRate) {
        // On a fresh install the launcher starts the first run; follow returns the activity it
        // started.
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // The account rate is written as a JSON member of the config fragment.
        TestFlipboardApplication.server.config = "\"PerformanceUsageSample\":" + accountRate + ",";
        FlipboardManager.instance.watchFile("config.json", null).markStale();
        Screens.settle();
        return firstRun;
    }

    /**
     * Next takes the cover to the category grid.
     */
    static Activity categories(String accountRate) {
        Activity firstRun = cover(accountRate);
        Screens.tap(firstRun, "Next");
        return firstRun;
    }

    /**
     * Titles in the user's order, which the tests use to check order as well as membership.
     */
    static List<String> sections() {
        List<String> titles = new ArrayList<>();
        for (Section section : FlipboardManager.instance.getCurrentUser().sections) {
            titles.add(section.getTitle());
        }
        return titles;
    }

    @Test
    public void pickedCategoriesBecomeTheHomeScreensSections() {
        Activity firstRun = categories("0");
        // News and Technology start selected (the next test turns both off to empty the choice),
        // so this taps adds Travel, drops Technology and leaves News.
        Screens.tap(firstRun, "Travel");
        Screens.tap(firstRun, "Technology");
        Screens.tap(firstRun, "Done");
        Activity home = Screens.follow(firstRun);
        assertTrue(home instanceof TOCActivity);
        // The failure message carries both the screen's texts and the sections, so a mismatch
        // shows which side differs.
        assertTrue(Screens.texts(home) + " " + sections(), Screens.texts(home).containsAll(List.of("News", "Travel")));
        List<String> sections = sections();
        // News must stay ahead of Travel and Technology must be gone; for example, sections of
        // [News, Travel] pass, while [Travel, News] fails on the order.
        assertTrue(sections.toString(), sections.containsAll(List.of("News", "Travel")) && sections.indexOf("News") < sections.indexOf("Travel") && !sections.contains("Technology"));
        // After a successful Done the launcher no longer treats the next launch as a first one.
        assertFalse(LaunchActivity.isFirstLaunch());
        assertTrue("the new user has an id of the server's", FlipboardManager.instance.getCurrentUser().hasUid());
    }

    @Test
    public void doneNeedsACategory() {
        Activity firstRun = categories("0");
        // Tapping the two preselected categories leaves nothing chosen, so Done turns off;
        // choosing Food turns it back on.
        Screens.tap(firstRun, "News");
        Screens.tap(firstRun, "Technology");
        assertFalse(Screens.findText(firstRun.getWindow().getDecorView(), "Done").isEnabled());
        Screens.tap(firstRun, "Food");
        assertTrue(Screens.findText(firstRun.getWindow().getDecorView(), "Done").isEnabled());
    }

    static void assertDialog(Activity activity, int title) {
        // Looks for the title string in the latest dialog; the dialog's texts serve as the failure
        // message.
        assertNotNull(SignInTest.dialog().toString(), Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(title)));
    }

    static void network(boolean connected) {
        // The connectivity broadcast carries "no connectivity" as the opposite of the connected
        // flag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        Screens.settle();
    }

    /** The first run without network, and a server in maintenance (418) is shown as such. */
    @Test
    public void withoutNetworkOrInMaintenanceDoneExplainsAndStays() {
        Activity firstRun = categories("0");
        network(false);
        // Offline, Done shows the network error dialog instead of making the account.
        Screens.tap(firstRun, "Done");
        assertDialog(firstRun, StringIds.network_error_title);
        network(true);
        TestFlipboardApplication.server.maintenance = "Back soon";
        Screens.tap(firstRun, "Done");
        assertDialog(firstRun, StringIds.maintenanceTitle);
        // Neither failure starts a screen, and the first-launch flag stays set, so the user can
        // try Done again.
        assertNull(shadowOf(firstRun).getNextStartedActivity());
        assertTrue(LaunchActivity.isFirstLaunch());
    }

    @Test
    public void signInOrAnAccountTheConfigAsksForComeFirst() {
        // With the rate at "1" every new user is asked for an account.
        Activity firstRun = cover("1");
        Screens.tap(firstRun, "Sign in");
        Intent next = shadowOf(firstRun).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told it was opened from the first launch.
        assertTrue(next.getBooleanExtra("in_first_launch", false));
        Screens.tap(firstRun, "Next");
        // With the account rate at "1", Done starts account creation instead of the home screen.
        Screens.tap(firstRun, "Done");
        next = shadowOf(firstRun).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("in_first_launch", false));
    }

    /** A new user who leaves the first run unfinished gets the survey that config asks for; it opens the survey's page. */
    @Test
    public void leavingTheFirstRunBringsTheSurveyOfConfig() throws Exception {
        // The survey URL points at the test server, so the notification's intent can be compared
        // with it exactly.
        String survey = TestFlipboardApplication.server.baseUrl() + "/survey";
        TestFlipboardApplication.server.config = "\"FirstRunSurveyNotificationEnabled\":true,\"FirstRunSurveyNotificationUrl\":\"" + survey + "\",";
        // Leaving the first run schedules an alarm, and firing it at once brings the survey
        // notification.
        FirstRunReminderFlagsTest.leaveFirstRun().operation.send();
        Screens.settle();
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Tell us what you think.", shadowOf(shown).getContentText());
        // Tapping the notification opens the survey's URL as the intent's data.
        assertEquals(survey, shadowOf(shown.contentIntent).getSavedIntent().getDataString());
    }
}
