/*
 * Checks the drawer that lists notifications, and its folder list; each test creates and signs in
 * a user through SignInTest before building a drawer. One test has a second account follow the
 * user on the server, then opens the phone drawer straight into notifications and looks for the
 * follow notice among the shown texts. Another counts observers on the user's notifications
 * section before, during and after a tablet drawer's lifetime. A third turns notifications off in
 * the app config and lists the drawer's rows by their getId2 value.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.widget.ListView;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.gui.ContentDrawerView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The curator notifications feed: what others did with the user's account shows in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFeedTest {
    /**
     * Builds a fresh account with no topics, so each test starts from a new user, and settles
     * after the sign-in.
     */
    private static void signInAsANewUser(String prefix) throws Exception {
        String name = SignInTest.unique(prefix);
        SignInTest.account(name);
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();
    }

    @Test
    public void drawerShowsTheUsersNotifications() throws Exception {
        String name = SignInTest.unique("note");
        SignInTest.account(name, "flipboard/topic/news", "flipboard/topic/food");
        String fan = SignInTest.unique("fan");
        // account(fan) returns the new account's uid, which becomes the follower in the follow
        // request; this follow produces the notice checked below.
        SignInTest.server("/v1/social/follow/" + SignInTest.account(fan) + "?service=flipboard&username=" + name);
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();

        // the drawer as ContentDrawerActivity.openNotifications opens it
        Activity drawer = Robolectric.buildActivity(ContentDrawerPhoneActivity.class, new Intent().putExtra("open_in_notifications", true)).setup().get();
        // Two seconds let the notifications load before the texts are read.
        Screens.settle(2000);
        // The expected text is the generated fan name followed by " followed you".
        assertTrue(Screens.texts(drawer).toString(), Screens.texts(drawer).contains(fan + " followed you"));
    }

    @Test
    public void theTabletDrawerStopsWatchingTheNotificationsWhenItCloses() throws Exception {
        signInAsANewUser("tab");
        Section notifications = FlipboardManager.instance.getCurrentUser().getNotificationsSection();
        // The count is recorded first, so the test compares counts rather than assuming the
        // section has no watchers.
        int watchers = notifications.observerCount();
        ActivityController<ContentDrawerTabletActivity> drawer = Robolectric.buildActivity(ContentDrawerTabletActivity.class, new Intent().putExtra("open_in_notifications", true)).setup();
        Screens.settle(2000);
        assertTrue(notifications.observerCount() > watchers);
        drawer.pause().stop().destroy();
        // Destroying the drawer must bring the count back to exactly the baseline, so a drawer
        // that keeps any observer fails here.
        assertEquals(watchers, notifications.observerCount());
    }

    @Test
    public void theDrawerHasNoNotificationsFolderWhileTheConfigTurnsThemOff() throws Exception {
        signInAsANewUser("off");
        FlipboardManager.instance.getConfig().notificationsEnabled = false; // as the server's NotificationsEnabled says

        Activity drawer = Robolectric.buildActivity(ContentDrawerPhoneActivity.class).setup().get();
        Screens.settle(2000);
        ListView list = ((ContentDrawerView) drawer.findViewById(Ids.content_drawer)).listView;
        List<String> rows = new ArrayList<>();
        // Each row's getId2 names its folder; the Friends row shows that the list was built, so a
        // missing Notifications row is not just an empty list.
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((FeedItem) list.getItemAtPosition(i)).getId2());
        }
        assertTrue(rows.toString(), rows.contains("Friends"));
        assertFalse(rows.toString(), rows.contains("Notifications"));
    }
}
