/*
 * Robolectric tests of signing in from the login screen against the test server that
 * TestFlipboardApplication runs. Accounts are made over HTTP with server() and account(), as
 * another device would make them; the login screen is then reached through the first run, its
 * fields are filled and "Sign in" or a service button is tapped. Results are read from the next
 * started activity (home is TOCActivity), from the current user of FlipboardManager and from the
 * texts of the last dialog. The public helpers unique, account, loginScreen, signIn and PASSWORD
 * are also called from other test classes to set up a signed-in user.
 */
package flipboard.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with the app's own account, with Facebook and with Google+. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Every account that account() creates gets this password, and signIn is called with it.
     */
    public static final String PASSWORD = "secret1";

    public static String unique(String prefix) {
        // Appends System.nanoTime() in base 36, so names differ between calls in one run; for
        // example, a nanoTime of 1295 gives "inzz" for unique("in").
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** A request to the stand-in server, as another device or a web page makes it; returns the answer or the redirect. */
    public static String server(String path) throws IOException {
        // A path that does not start with "http" is put after the server's base URL; a full
        // address, such as a web page the app loaded, is used as it is.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : TestFlipboardApplication.server.baseUrl() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        // Without a Location the body is read as UTF-8; an error status makes getInputStream
        // throw, so the call fails with an IOException.
        return location != null ? location : new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** An account made on another device, whose synced state holds the sections given; returns its uid. */
    public static String account(String name, String... sections) throws IOException {
        // The udid and the user name are the same string, and the e-mail address is built from it.
        String info = server("/v1/flipboard/create/0?udid=" + name + "&username=" + name + "&password=" + PASSWORD + "&email=" + name + "@mail.example");
        // Keeps the digits after "userid" when the answer starts with {"success":true,"userid":,
        // so {"success":true,"userid":42,...} gives "42"; otherwise the answer is returned whole.
        String uid = info.replaceAll("(?s)^\\{\"success\":true,\"userid\":(\\d+),.*", "$1");
        StringBuilder toc = new StringBuilder();
        for (String id : sections) {
            // Joins one JSON object per id with commas, for example
            // {"remoteid":"a","service":"flipboard"},{"remoteid":"b","service":"flipboard"}; with
            // no ids the list stays empty.
            toc.append(toc.length() > 0 ? "," : "").append("{\"remoteid\":\"").append(id).append("\",\"service\":\"flipboard\"}");
        }
        // The state is sent URL-encoded as a query parameter, with the sections under
        // "tocSections".
        server("/v1/social/putState/" + uid + "?type=user&data=" + URLEncoder.encode("{\"tocSections\":[" + toc + "]}", "UTF-8"));
        return uid;
    }

    public static Activity firstRun() {
        return Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    /** The login screen as the first run opens it. */
    public static Activity loginScreen() {
        Activity first = firstRun();
        Screens.tap(first, "Sign in");
        // Builds and starts the activity that the "Sign in" tap on the first-run screen asked for.
        return Screens.start(shadowOf(first).getNextStartedActivity());
    }

    /**
     * Sets the text directly, so the view with that id must be a TextView or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the same login activity, so the caller can check what it started or showed.
     */
    public static Activity signIn(Activity login, String username, String password) {
        type(login, Ids.field_email, username);
        type(login, Ids.field_password, password);
        Screens.tap(login, "Sign in");
        return login;
    }

    /** The texts of the dialog shown last. */
    static List<String> dialog() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    static void tapDialog(String text) {
        // Clicks the view holding the text itself, with no search for a clickable parent, then
        // settles.
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Screens.settle();
    }

    private static void collect(android.view.View view, List<String> texts) {
        // Only TextViews with non-empty text that are shown are collected, depth-first in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Consumes the next started intent and checks that it opens TOCActivity while the login screen
     * finishes.
     */
    static void assertHomeOpened(Activity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", home);
        assertEquals(TOCActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    static User user() {
        return FlipboardManager.instance.getCurrentUser();
    }

    @Test
    public void signInOpensHomeWithTheAccountsSections() throws Exception {
        String name = unique("in");
        String uid = account(name, "flipboard/topic/travel", "flipboard/topic/food");
        Activity login = signIn(loginScreen(), name, PASSWORD);
        // peek leaves the intent queued, so assertHomeOpened still finds it and the same intent
        // can later start the home screen.
        Intent home = shadowOf(login).peekNextStartedActivity();
        assertHomeOpened(login);
        assertEquals(uid, user().uid);
        assertEquals(uid, FlipboardManager.instance.preferences.getString("uid", null));
        assertEquals(name, user().findAccountByName("flipboard").getScreenName());
        assertNotNull(user().findSection("flipboard/topic/travel"));
        assertNotNull(user().findSection("flipboard/topic/food"));
        List<String> homeScreen = Screens.texts(Screens.start(home));
        // The home screen lists both synced sections and the account's name.
        assertTrue(homeScreen.toString(), homeScreen.containsAll(List.of("Travel", "Food", name)));
    }

    @Test
    public void aWrongPasswordOrUnknownNameShowsTheErrorAndKeepsTheUser() throws Exception {
        String name = unique("pw");
        account(name);
        Activity login = signIn(loginScreen(), name, "wrong-password");
        // A wrong password and an unknown name both produce these same three texts.
        assertEquals(List.of("Sign-in failed", "Wrong user name or password.", "OK"), dialog());
        signIn(login, unique("nobody"), PASSWORD);
        assertEquals(List.of("Sign-in failed", "Wrong user name or password.", "OK"), dialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No activity is started and the user keeps uid "0", the uid of a user without an account.
        assertEquals("0", user().uid);
    }

    @Test
    public void switchingFromTheDevicesOwnSectionsAsksFirst() throws Exception {
        FlipboardManager.excludedFromSampling = true; // a device outside the sample that must make an account first
        Activity first = firstRun();
        // The count before the taps, so the loop below can wait for one more putState.
        int puts = TestFlipboardApplication.server.count("/v1/social/putState");
        for (String tap : new String[] {"Next", "World", "Science", "Done"}) {
            Screens.tap(first, tap);
        }
        // Waits at most 60 rounds of 250 ms for the server to get the device's sections.
        for (int i = 0; i < 60 && TestFlipboardApplication.server.count("/v1/social/putState") == puts; i++) {
            Screens.settle(250); // the device's sections reach the server a few seconds later
        }
        // The uid the device has before the switch, compared after the question is shown.
        String device = user().uid;
        String name = unique("sw");
        String uid = account(name, "flipboard/topic/food");
        // The login screen is opened directly from the first-run activity, while the device's own
        // user is still current.
        Activity login = signIn(Screens.start(new Intent(first, LoginActivity.class)), name, PASSWORD);
        assertEquals(List.of("Switch account", "Another account is signed in. Switch accounts?", "Continue"), dialog());
        // Nothing changes until the user confirms with "Continue".
        assertEquals(device, user().uid);
        tapDialog("Continue");
        assertHomeOpened(login);
        assertEquals(uid, user().uid);
        assertNotNull(user().findSection("flipboard/topic/food"));
    }

    @Test
    public void facebookSignsInThroughTheFacebookApp() throws Exception {
        Activity login = loginScreen();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Only a package with that name is registered; this test expects sign-in to end in home
        // without any web page.
        shadowOf(login.getPackageManager()).installPackage(facebook);
        Screens.tap(login, "   Sign in with Facebook");
        assertHomeOpened(login);
        assertNotNull(user().findAccountByName("facebook"));
        assertNotNull(user().findAccountByName("flipboard"));
        assertTrue(user().hasUid());
    }

    @Test
    public void facebookSignsInOnTheWebWithoutTheApp() throws Exception {
        Activity login = loginScreen();
        Screens.tap(login, "   Sign in with Facebook");
        // Without that package the login screen starts a sign-in screen for a result.
        Intent ssoIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity sso = Screens.start(ssoIntent);
        WebView web = sso.findViewById(Ids.web_view);
        // The page the WebView loaded is fetched directly from the test server, as a browser
        // would.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(server(page).contains("Sign in to facebook"));
        String facebookUser = unique("fb");
        // Sends the form as query parameters; the answer is a redirect, which server() returns as
        // its Location.
        String redirect = server(page + "&username=" + facebookUser + "&password=x");
        assertTrue(redirect, redirect.startsWith("flipboard://yoyo?json="));
        // Hands the redirect to the WebViewClient, as the WebView would on navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        Screens.settle();
        assertTrue(sso.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
        assertEquals(facebookUser, user().findAccountByName("facebook").getScreenName());
        // Delivers the sign-in screen's result to the login screen, as Android does after it
        // finishes.
        shadowOf(login).receiveResult(ssoIntent, Activity.RESULT_OK, null);
        assertHomeOpened(login);
    }

    @Test
    public void googlePlusSignsInWithTheDevicesGoogleAccount() throws Exception {
        Activity login = loginScreen();
        Screens.tap(login, "   Sign in with Google+");
        Screens.settle();
        // With no account on the device, the error dialog shows and the user keeps uid "0".
        assertTrue("no account: the connection error is shown", dialog().contains("Could not connect."));
        assertEquals("0", user().uid);
        AccountManager accounts = AccountManager.get(login);
        // Adds an account of type "com.google" with a unique name, after which the same button
        // signs in.
        shadowOf(accounts).addAccount(new Account(unique("reader") + "@gmail.example", "com.google"));
        Screens.tap(login, "   Sign in with Google+");
        Screens.settle();
        assertHomeOpened(login);
        assertNotNull(user().findAccountByName("googleplus"));
        assertTrue(user().hasUid());
        // Besides the new account, the user has more than one section.
        assertTrue("the first-launch sections were added", user().sections.size() > 1);
    }
}
