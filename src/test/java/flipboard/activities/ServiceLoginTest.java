/*
 * Connects services to a signed-in user's account through each of the app's sign-in paths and
 * checks that the user object and the server agree. signedIn creates and signs in a fresh user,
 * and connect starts the service login screen for one service id. signInOnThePage plays the
 * service's web page against the server and feeds the redirect back to the web view's client. The
 * tests cover a web sign-in that loads the service's section and broadcasts a sync change with a
 * token, and a cancelled web sign-in. They also cover the app's own form for a read-later service,
 * accounts reached through the account manager or an installed app, and removing an account from
 * the drawer after a confirm dialog.
 */
package flipboard.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.service.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static flipboard.activities.SignInTest.PASSWORD;
import static flipboard.activities.SignInTest.account;
import static flipboard.activities.SignInTest.dialog;
import static flipboard.activities.SignInTest.server;
import static flipboard.activities.SignInTest.tapDialog;
import static flipboard.activities.SignInTest.unique;
import static flipboard.activities.SignInTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting other services to the account, removing one, and telling the partner apps. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLoginTest {
    /** A signed-in user of the app; returns the screen that the sign-in left. */
    static Activity signedIn() throws Exception {
        String name = unique("sv");
        account(name, "flipboard/topic/travel");
        Activity login = SignInTest.signIn(SignInTest.loginScreen(), name, PASSWORD);
        // Drains every queued started intent, so later getNextStartedActivity calls on this screen
        // see only what happens afterwards.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the home screen that signing in opened
        }
        return login;
    }

    static Activity connect(Activity from, String service) {
        // Each call starts a new login screen for the given service id from whichever activity is
        // passed.
        return Screens.start(new Intent(from, ServiceLoginActivity.class).putExtra("service", service));
    }

    /** The service's sign-in page in the login screen's web view, filled in as the user would; returns where it leads. */
    static String signInOnThePage(Activity screen, String username) throws Exception {
        WebView web = screen.findViewById(Ids.login_web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        // With no username, the page's Cancel link is pulled out of the HTML and its &amp;
        // unescaped, giving the cancel redirect; with a username, the page URL plus username and
        // password gives the success redirect.
        String redirect = username == null ? server(page).replaceAll("(?s).*<a href=\"([^\"]*)\">Cancel.*", "$1").replace("&amp;", "&")
                : server(page + "&username=" + username + "&password=x");
        // The redirect reaches the login screen through its client's shouldOverrideUrlLoading, as
        // a navigation in the web view would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        Screens.settle();
        return redirect;
    }

    @Test
    public void theWebSignInConnectsTheServiceItsSectionLoadsAndThePartnersHear() throws Exception {
        Activity screen = connect(signedIn(), "nytimes");
        String reader = unique("ny");
        // A successful sign-in redirects to a yoyo deep link that carries the result as json.
        assertTrue(signInOnThePage(screen, reader).startsWith("flipboard://yoyo?json="));
        Screens.settle();
        assertTrue(screen.isFinishing());
        assertEquals(reader, user().findAccountByName("nytimes").getScreenName());
        Section section = user().findSection("nytimes");
        assertEquals("nytimes", section.getService());

        // The finished login screen opened the new section by its sid; starting that section must
        // fetch its feed, which the updateFeed request count shows.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("nytimes", open.getStringExtra("sid"));
        int feeds = TestFlipboardApplication.server.count("/v1/users/updateFeed");
        Screens.start(open);
        Screens.settle(3000);
        assertTrue(TestFlipboardApplication.server.count("/v1/users/updateFeed") > feeds);
        assertFalse(section.getItems().isEmpty());

        // Finds the broadcast for this service that carries an access token; get() fails the test
        // if no such broadcast was sent.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "nytimes".equals(i.getStringExtra("service_name")) && i.hasExtra("sstream.api.access.token")).findFirst().get();
        assertEquals("flipboard.app.broadcast.SYNC_USER_CHANGE", sync.getAction());
        assertEquals(user().uid, sync.getStringExtra("uid"));
        // The server turns the broadcast token back into this user's id, which ties the token to
        // the user.
        String converted = server("/v1/users/convertToken/0?token=" + sync.getStringExtra("sstream.api.access.token"));
        assertTrue(converted, converted.contains("\"userid\":\"" + user().uid + "\""));
    }

    @Test
    public void aCancelledWebSignInConnectsNothing() throws Exception {
        Activity screen = connect(signedIn(), "twitter");
        // A null username follows the page's Cancel link.
        signInOnThePage(screen, null);
        assertTrue(screen.isFinishing());
        assertNull(user().findAccountByName("twitter"));
    }

    @Test
    public void aReadLaterServiceSignsInWithTheAppsOwnForm() throws Exception {
        Activity screen = connect(signedIn(), "instapaper");
        assertTrue(Screens.texts(screen).contains("Instapaper"));
        SignInTest.type(screen, Ids.native_login_username, "reader");
        // Submit stays disabled until both the username and the password are filled in.
        assertFalse(screen.findViewById(Ids.native_login_submit).isEnabled());
        SignInTest.type(screen, Ids.native_login_password, "pw");
        Screens.tap(screen, "Sign in");
        assertTrue(screen.isFinishing());
        assertEquals("reader", user().findAccountByName("instapaper").getScreenName());
        // The server's user info lists the service among the user's read-later services.
        assertTrue(server("/v1/flipboard/userInfo/" + user().uid + "?udid=x").contains("\"myReadLaterServices\":[{\"service\":\"instapaper\""));
    }

    @Test
    public void googleAndFacebookConnectThroughTheirSdks() throws Exception {
        Activity home = signedIn();
        // With a device account added, this login finishes after settling without any page to fill
        // in.
        shadowOf(AccountManager.get(home)).addAccount(new Account(unique("g") + "@gmail.example", "com.google"));
        Activity google = connect(home, "googleplus");
        Screens.settle();
        assertTrue(google.isFinishing());
        assertNotNull(user().findAccountByName("googleplus"));

        // With a package of that name installed, connecting gives the user both an account and a
        // section for the service.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(home.getPackageManager()).installPackage(facebook);
        Activity fb = connect(home, "facebook");
        Screens.settle();
        assertNotNull(user().findAccountByName("facebook"));
        assertNotNull(user().findSection("facebook"));
        assertEquals("the same account of the app", "flipboard", user().findAccountByName("flipboard").getDescriptor().service);
        assertTrue(server("/v1/flipboard/userInfo/" + user().uid + "?udid=x").contains("\"service\":\"facebook\""));
    }

    @Test
    public void removingAConnectedAccountFromTheDrawerAsksFirst() throws Exception {
        Activity home = signedIn();
        signInOnThePage(connect(home, "twitter"), unique("tw"));
        ContentDrawerActivity drawer = (ContentDrawerActivity) Screens.start(new Intent(home, ContentDrawerPhoneActivity.class));
        drawer.confirmRemoveAccount("twitter"); // as the drawer's grid does when the account's tile is dropped on its remove button
        Screens.settle();
        // Index 1 of the dialog's texts is the question; tapping Remove confirms it.
        assertEquals("Remove your Twitter account?", dialog().get(1));
        tapDialog("Remove");
        Screens.settle();
        assertNull(user().findAccountByName("twitter"));
        // The server's user info no longer lists the service with a user id.
        assertFalse(server("/v1/flipboard/userInfo/" + user().uid + "?udid=x").contains("\"service\":\"twitter\",\"userid\""));
    }
}
