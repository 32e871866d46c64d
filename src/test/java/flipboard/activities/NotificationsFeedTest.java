package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.app.Screens;

import static org.junit.Assert.assertTrue;

/** The curator notifications feed (job 47): what others did with the user's account shows in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFeedTest {
    @Test
    public void drawerShowsTheUsersNotifications() throws Exception {
        String name = SignInTest.unique("note");
        SignInTest.account(name, "flipboard/topic/news", "flipboard/topic/food");
        String fan = SignInTest.unique("fan");
        SignInTest.server("/v1/social/follow/" + SignInTest.account(fan) + "?service=flipboard&username=" + name);
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();

        // the drawer as ContentDrawerActivity.openNotifications opens it
        Activity drawer = Robolectric.buildActivity(ContentDrawerPhoneActivity.class, new Intent().putExtra("open_in_notifications", true)).setup().get();
        Screens.settle(2000);
        assertTrue(Screens.texts(drawer).toString(), Screens.texts(drawer).contains(fan + " followed you"));
    }
}
