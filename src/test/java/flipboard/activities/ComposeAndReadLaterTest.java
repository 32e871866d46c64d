/*
 * Robolectric tests for composing posts, choosing an account, sharing a link through another app
 * and read-later services. Most tests sign in, connect a Twitter account through the fake login
 * page, and then count requests on the test server to prove how many posts or saves reached it.
 * The helpers read the latest dialog's texts and the app's toasts, which share the dialog taps of
 * SocialActionsTest. Server calls finish asynchronously, so checks come after Screens.settle or a
 * bounded polling loop.
 */
package flipboard.activities;

import static flipboard.activities.SignInTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.R;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Composing a post, sharing through other apps and read later. */
@RunWith(RobolectricTestRunner.class)
public class ComposeAndReadLaterTest {
    /**
     * The title of an item in the travel section; sharing it must produce the travel-1 article
     * link.
     */
    static final String TITLE = "A weekend on the lake by train";

    static List<String> dialog() {
        // Collects every text in the latest dialog's view tree, in the order
        // SectionReadingTest.texts walks it.
        return SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The texts of the toasts the app showed (its own toast view). */
    static List<String> toasts() {
        // Each shown toast is read through its toast_text view, so this reads only toasts built
        // with the app's own layout.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .map(t -> String.valueOf(((TextView) t.getView().findViewById(Ids.toast_text)).getText())).toList();
    }

    @Test
    public void composeAPostWithALinkToAConnectedServiceAndDiscardAnother() throws Exception {
        Activity home = ServiceLoginTest.signedIn();
        String name = SignInTest.unique("tw");
        ServiceLoginTest.signInOnThePage(ServiceLoginTest.connect(home, "twitter"), name);
        Activity compose = Screens.start(new Intent(home, ComposeActivity.class));
        // A connected Twitter account makes the compose screen show the account name, the service
        // and a limit of 140.
        assertTrue(Screens.texts(compose).containsAll(List.of(name, "Twitter", "140")));
        String message = "Trains are back " + TestFlipboardApplication.server.baseUrl() + "/article/travel-2";
        ((TextView) compose.findViewById(R.id.compose_message_text)).setText(message);
        // The counter shows the characters left, so a 60-character message would show 80.
        assertTrue(Screens.texts(compose).contains(String.valueOf(140 - message.length())));
        // Posts are counted as a difference from this baseline, since other tests share the
        // server.
        int posts = TestFlipboardApplication.server.count("/v1/social/compose");
        Screens.tap(compose, "Post");
        Screens.settle(2000);
        assertEquals(1, TestFlipboardApplication.server.count("/v1/social/compose") - posts);
        assertTrue(compose.isFinishing());

        // leaving a post that has text, by the action bar's up button, asks first
        Activity another = Screens.start(new Intent(home, ComposeActivity.class));
        ((TextView) another.findViewById(R.id.compose_message_text)).setText("Never mind");
        ((ComposeActivity) another).navigateUp();
        Screens.settle();
        assertTrue(dialog().containsAll(List.of("Discard post?", "Your post will be discarded.")));
        SocialActionsTest.tapDialog("Discard");
        assertTrue(another.isFinishing());
        // The discarded draft must not add a second request to the compose endpoint.
        assertEquals(1, TestFlipboardApplication.server.count("/v1/social/compose") - posts);
    }

    @Test
    public void choosingAnAccountWithTargetsButNoAccountNameListsTheAccounts() throws Exception {
        Activity home = ServiceLoginTest.signedIn();
        String name = SignInTest.unique("tw");
        ServiceLoginTest.signInOnThePage(ServiceLoginTest.connect(home, "twitter"), name);
        Intent choose = new Intent(home, ChooseAccountActivity.class);
        // The extra lists a share target pair but no account name; the chooser must still list the
        // connected account.
        choose.putStringArrayListExtra("flipboard.extra.selectedShareTargets", new java.util.ArrayList<>(List.of("friends", "Friends")));
        Activity chooser = Screens.start(choose);
        assertTrue(Screens.texts(chooser).contains(name));
    }

    @Test
    public void anAttachmentThatCannotBeFoundIsReportedOnTheComposeScreen() throws Exception {
        Activity home = ServiceLoginTest.signedIn();
        ServiceLoginTest.signInOnThePage(ServiceLoginTest.connect(home, "twitter"), SignInTest.unique("tw"));
        // a shared stream that is not an image and has no file path
        android.net.Uri stream = android.net.Uri.parse("mailto:nobody");
        shadowOf(home.getContentResolver()).registerInputStream(stream, new java.io.ByteArrayInputStream(new byte[0]));
        // With invalid image data not allowed, decoding the empty stream fails, so the attachment
        // cannot load and the toast appears.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity compose = Screens.start(new Intent(home, ComposeActivity.class).putExtra(Intent.EXTRA_STREAM, stream));
        Screens.settle();
        assertTrue(toasts().contains(compose.getString(R.string.could_not_load_attached_image)));
    }

    @Test
    public void deletingTheLastCharacterOfTheLinkToTwitterRemovesOnlyTheLink() throws Exception {
        Activity home = ServiceLoginTest.signedIn();
        ServiceLoginTest.signInOnThePage(ServiceLoginTest.connect(home, "twitter"), SignInTest.unique("tw"));
        String link = TestFlipboardApplication.server.baseUrl() + "/article/travel-2";
        // The link passed as a reference is the one the compose screen treats as a unit.
        Activity compose = Screens.start(new Intent(home, ComposeActivity.class).putExtra("flipboard.extra.reference.link", link));
        TextView text = compose.findViewById(R.id.compose_message_text);
        // Text ending with the link minus its last character stands for deleting one character;
        // the whole link is removed and the leading text with its trailing space stays.
        text.setText("Trains are back " + link.substring(0, link.length() - 1));
        assertEquals("Trains are back ", String.valueOf(text.getText()));
    }

    @Test
    public void shareALinkThroughAnotherApp() throws Exception {
        // an app on the device that takes shared text
        android.content.ComponentName component = new android.content.ComponentName("com.example.notes", "com.example.notes.NewNote");
        org.robolectric.shadows.ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(component).nonLocalizedLabel = "Notes";
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(component, filter);
        SectionTabletActivity section = SectionReadingTest.openSection("flipboard/topic/travel");
        SocialActionsTest.itemMenu(section, TITLE);
        SocialActionsTest.tapDialog("Share link");
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(Ids.share_list);
        View row = list.getChildAt(0);
        assertEquals("Notes", ((flipboard.gui.FLLabelTextView) row.findViewById(Ids.share_label)).getText());
        // Clicking the first row must start the chosen component with a send intent. The subject
        // is "Post: " plus the title, and the text is the title, a blank line, then the article
        // link.
        list.performItemClick(row, 0, 0);
        Intent sent = shadowOf(section).getNextStartedActivity();
        assertEquals(component, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Post: " + TITLE, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(TITLE + "\n\n" + TestFlipboardApplication.server.baseUrl() + "/article/travel-1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readLaterSignInSaveAndSignOut() throws Exception {
        Activity home = ServiceLoginTest.signedIn();
        Activity list = Screens.start(new Intent(home, ReadLaterActivity.class));
        SectionReadingTest.tapRow(list, "Instapaper");
        // The read-later row opens its login for a result; the test starts that login itself.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity login = Screens.start(open);
        SignInTest.type(login, Ids.native_login_username, "saver");
        SignInTest.type(login, Ids.native_login_password, "pw");
        Screens.tap(login, "Sign in");
        // The login screen's result is not delivered back automatically, so the test hands the
        // list RESULT_OK itself.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        Screens.settle();
        assertTrue(Screens.texts(list).containsAll(List.of("Instapaper", "saver")));

        // Baseline for counting save requests made by the read-later action.
        int saves = TestFlipboardApplication.server.count("/v1/social/save");
        SectionTabletActivity section = SectionReadingTest.openSection("flipboard/topic/travel");
        SocialActionsTest.itemMenu(section, TITLE);
        SocialActionsTest.tapDialog("Read later");
        Screens.settle();
        assertEquals(1, TestFlipboardApplication.server.count("/v1/social/save") - saves);
        assertTrue(toasts().contains("Saved to Instapaper"));

        SectionReadingTest.tapRow(list, "Instapaper");
        Activity signOut = Screens.start(shadowOf(list).getNextStartedActivityForResult().intent);
        Screens.tap(signOut, "Sign out");
        assertTrue(dialog().contains("Sign out of Instapaper?"));
        SocialActionsTest.tapDialog("Sign out");
        assertTrue(signOut.isFinishing());
        // Polls the server's user info up to 20 times, 250 ms apart (about five seconds), until
        // the read-later service is gone from it.
        for (int i = 0; i < 20 && SignInTest.server("/v1/flipboard/userInfo/" + user().uid + "?udid=x").contains("instapaper"); i++) {
            Screens.settle(250);
        }
        assertTrue(SignInTest.server("/v1/flipboard/userInfo/" + user().uid + "?udid=x").contains("\"myReadLaterServices\":[]"));
        assertNull(user().findAccountByName("instapaper"));
    }
}
