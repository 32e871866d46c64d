/*
 * Robolectric tests for two paths through the settings screen, each reached after a sign-in. The
 * first signs in a fresh account that follows a travel topic and signs out through the
 * confirmation dialog. It then checks that the user is anonymous again, both in memory and in
 * preferences, that partner apps got a sync broadcast, and that the app restarts into the first
 * run. The second fakes an installed Facebook app, signs in with Facebook, opens that service's
 * own settings and toggles its automatic sharing.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static flipboard.activities.AccountFormsTest.tapRow;
import static flipboard.activities.SignInTest.PASSWORD;
import static flipboard.activities.SignInTest.account;
import static flipboard.activities.SignInTest.dialog;
import static flipboard.activities.SignInTest.tapDialog;
import static flipboard.activities.SignInTest.unique;
import static flipboard.activities.SignInTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing out from the settings, and the settings of a connected service. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Starts the settings screen from whatever activity a sign-in left the test on; both tests go
     * through here.
     */
    static Activity settings(Activity from) {
        return Screens.start(new Intent(from, SettingsActivity.class));
    }

    @Test
    public void signingOutMakesANewAnonymousUserAndTellsThePartnerApps() throws Exception {
        String name = unique("so");
        String uid = account(name, "flipboard/topic/travel");
        Activity settings = settings(SignInTest.signIn(SignInTest.loginScreen(), name, PASSWORD));
        tapRow(settings.getWindow().getDecorView(), "Sign out");
        assertEquals("Sign out of Pagebook?", dialog().get(0));
        // Drains every activity that signing in queued, so that the later getNextStartedActivity
        // call returns the screen that signing out starts.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the screens that signing in opened
        }
        tapDialog("Sign out");

        // "0" is the uid of the anonymous user that replaces the signed-out one, and the stored
        // preference must hold the same value.
        assertEquals("0", user().uid);
        assertTrue(user().hasNoFlipboardAccount());
        assertEquals(null, user().findSection("flipboard/topic/travel"));
        assertEquals("0", FlipboardManager.instance.preferences.getString("uid", null));
        // Only broadcasts with the sync action are kept; the first one must name the account that
        // left, not the new anonymous uid.
        List<Intent> sync = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "flipboard.app.broadcast.SYNC_USER_CHANGE".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(uid, sync.get(0).getStringExtra("uid"));
        // The -1 default makes a missing extra fail, since the logout action is expected as 0.
        assertEquals("logout", 0, sync.get(0).getIntExtra("sstream.api.action.id", -1));
        Intent launch = shadowOf(settings).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // Following where the launch screen goes must end on the first run, as for a brand new
        // user.
        assertEquals(FirstRunActivity.class, Screens.follow(Screens.start(launch)).getClass());
    }

    @Test
    public void aConnectedServiceHasItsOwnSettings() {
        Activity login = SignInTest.loginScreen();
        // A package with Facebook's app package name is registered in the shadow package manager
        // before the Facebook sign-in row is tapped.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(login.getPackageManager()).installPackage(facebook);
        Screens.tap(login, "   Sign in with Facebook");
        Activity settings = settings(login);
        tapRow(settings.getWindow().getDecorView(), "Facebook");
        // Settings opens the service screen for a result, so its intent is taken from the
        // for-result queue.
        Activity facebookSettings = Screens.start(shadowOf(settings).getNextStartedActivityForResult().intent);
        assertTrue(Screens.texts(facebookSettings).contains("Share on Facebook automatically"));

        // Reading the current value first keeps the test valid whatever the default is. One click
        // must flip both the static field and the stored preference. The default passed to
        // getBoolean equals the old value, so a key that was never written fails the check.
        boolean before = Facebook.implicit_share_facebook;
        CheckBox share = facebookSettings.findViewById(Ids.setting_checkbox);
        assertEquals(before, share.isChecked());
        share.performClick();
        assertEquals(!before, Facebook.implicit_share_facebook);
        assertEquals(!before, Settings.getPrefsFor(Facebook.class).getBoolean("implicit_share_facebook", before));
    }
}
