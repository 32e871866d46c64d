/*
 * Drives the notification settings screen end to end. A user with two followed topics is created
 * and signed in through SignInTest, and the Notifications row of the settings screen launches the
 * notification screen. Two checkbox rows are then toggled. The helpers find a row by the title
 * text of each laid-out list child, read its check box, or click it through the list. After the
 * screen is torn down, the test polls the user's state on the server until it carries the follow
 * setting, then checks both saved values.
 */
package flipboard.activities;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import flipboard.app.R;
import flipboard.app.Screens;
import flipboard.gui.FLLabelTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification settings: a signed-in user's choices are saved in the user's state on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class NotificationSettingsActivityTest {
    /** The row of the list with that label (the app draws its labels itself). */
    private static View row(Activity activity, String label) {
        // Only children that are currently laid out are searched; the tall window in the class's
        // Config gives the list room to lay out its rows.
        ListView list = activity.findViewById(R.id.settings_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.contentEquals(((FLLabelTextView) list.getChildAt(i).findViewById(R.id.settings_item_title)).getText())) {
                return list.getChildAt(i);
            }
        }
        // Failing with an AssertionError makes a missing label a test failure that names the
        // label, rather than a later null view.
        throw new AssertionError("no " + label);
    }

    private static boolean checked(Activity activity, String label) {
        return ((CheckBox) row(activity, label).findViewById(R.id.settings_item_check_box)).isChecked();
    }

    private static void tap(Activity activity, String label) {
        View row = row(activity, label);
        ListView list = activity.findViewById(R.id.settings_list);
        // Clicking through the list runs its item click listener, the path a user's tap takes,
        // rather than toggling the check box directly.
        list.performItemClick(row, list.getPositionForView(row), list.getPositionForView(row));
    }

    @Test
    public void choicesAreSavedInTheUsersState() throws Exception {
        String name = SignInTest.unique("push");
        String uid = SignInTest.account(name, "flipboard/topic/news", "flipboard/topic/food");
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(settings, "Notifications");
        ActivityController<NotificationSettingsActivity> screen = Robolectric.buildActivity(NotificationSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        Activity notifications = screen.get();
        assertTrue(checked(notifications, "New followers"));
        assertFalse(checked(notifications, "Likes of my flips"));
        tap(notifications, "New followers");
        tap(notifications, "Likes of my flips");
        assertFalse(checked(notifications, "New followers"));
        // The screen goes through pause, stop and destroy, as when a user leaves it, before the
        // server is read.
        screen.pause().stop().destroy();
        String state = "";
        // Polls at most 40 times with 250 ms of settling each, about 10 seconds in all, and stops
        // as soon as the response mentions notifyFollow.
        for (int i = 0; i < 40 && !state.contains("notifyFollow"); i++) {
            Screens.settle(250);
            state = SignInTest.server("/v1/social/getState/" + uid + "?type=user");
        }
        // Passing the state as the message prints the whole response when a value is missing.
        assertTrue(state, state.contains("\"notifyFollow\":false"));
        assertTrue(state, state.contains("\"notifyLike\":true"));
    }
}
