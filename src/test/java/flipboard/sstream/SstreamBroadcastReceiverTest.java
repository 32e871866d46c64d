/*
 * Plays a partner app that sends the SYNC_USER broadcast, and checks whether the receiver changes
 * or keeps the current user. partnerSends drives both tests. It sends the broadcast, then polls
 * the given condition while the looper runs, so a test waits for an asynchronous sign-in or reply
 * without a fixed delay. Accounts and tokens come from SignInTest helpers against the test server.
 * One test starts from a fresh first run and expects the partner's user to be adopted. The other
 * starts signed in and expects its own user to be kept and announced.
 */
package flipboard.sstream;

import android.content.Intent;

import flipboard.activities.SignInTest;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A partner app hands its signed-in user to the app. */
@RunWith(RobolectricTestRunner.class)
public class SstreamBroadcastReceiverTest {
    /** Sends the partner's broadcast and lets the app answer, until what the test waits for has happened. */
    static void partnerSends(Intent sync, BooleanSupplier done) {
        // setAction replaces any action already on the intent, so callers pass only extras.
        RuntimeEnvironment.getApplication().sendBroadcast(sync.setAction("sstream.app.broadcast.SYNC_USER"));
        // Polls at most 50 times at 200 ms, about ten seconds of looper time. If the condition
        // never holds, the loop just ends and the test's own asserts report the failure.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Screens.settle(200);
        }
        Screens.settle();
    }

    @Test
    public void aNewDeviceAdoptsThePartnersNewUserWithItsCategories() throws Exception {
        String name = SignInTest.unique("ss");
        String uid = SignInTest.account(name);
        // Asks the server for an API token for the new account and cuts the access_token value out
        // of the JSON reply with a regex. The udid sent is the account name, which the last assert
        // expects back as the stored tuuid.
        String token = SignInTest.server("/v1/users/getApiToken/" + uid + "?udid=" + name + "&client_id=device-client").replaceAll(".*\"access_token\":\"([^\"]*)\".*\\s*", "$1");
        // Resets the app to its first run, the state in which the test expects it to adopt the
        // partner's user.
        SignInTest.firstRun();
        partnerSends(new Intent().putExtra("oauth_token", token).putExtra("sync_categories", true)
                .putStringArrayListExtra("news_stream_categories", new ArrayList<>(Arrays.asList("Travel", "Science", "Technology"))),
                () -> FlipboardManager.instance.getCurrentUser().findSection("flipboard/topic/travel") != null);

        User user = FlipboardManager.instance.getCurrentUser();
        assertEquals(uid, user.uid);
        // The categories are sent capitalised and must appear as lowercase topic section ids.
        for (String category : new String[] {"travel", "science", "technology"}) {
            assertNotNull("kept after the user's sync", user.findSection("flipboard/topic/" + category));
        }
        assertNull("a category the partner did not send", user.findSection("flipboard/topic/food"));
        assertFalse(FlipboardManager.instance.isFirstLaunch());
        assertEquals(name, RuntimeEnvironment.getApplication().getSharedPreferences("uid-prefs", 0).getString("tuuid", null));
    }

    @Test
    public void aSignedInAppTellsThePartnerItsOwnUser() throws Exception {
        String name = SignInTest.unique("ss");
        SignInTest.account(name);
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        String uid = FlipboardManager.instance.getCurrentUser().uid;
        // Counts the broadcasts sent so far, so the reply can be found by position. The wait needs
        // more than sent + 1, meaning two new broadcasts: for example, with sent = 3, the
        // partner's goes to index 3 and the answer to index 4.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        partnerSends(new Intent().putExtra("uid", "999999").putExtra("tuuid", "partner-tuuid"),
                () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > sent + 1);

        // The partner's uid 999999 must not replace the signed-in user.
        assertEquals(uid, FlipboardManager.instance.getCurrentUser().uid);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(sent + 1);
        assertEquals("flipboard.app.broadcast.SYNC_USER_CHANGE", answer.getAction());
        assertEquals(uid, answer.getStringExtra("uid"));
    }
}
