/*
 * Opens the home screen for a returning user and checks its section tiles, refreshing, editing,
 * dragging, offline sync and menu items against the test server. home() skips the first run and
 * follows the launcher to the home activity. touch() sends events at a view's centre through the
 * root view, so the activity's own touch handling runs. Edits are checked on screen, in the user's
 * sections and in the server's request counts, which are read before each action and compared
 * after it.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.gui.toc.TOCView;
import flipboard.gui.toc.TileContainer;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tiles show the user's sections with the server's stories; the user arranges them; the menu and the refresh button. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static TOCActivity home() {
        // Turns off the first-launch flag so the launcher goes to the home screen and not to the
        // first run.
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        Activity home = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        Screens.settle();
        return (TOCActivity) home;
    }

    /**
     * Uses screen coordinates of the view's centre and dispatches from the root, so parent views
     * see the event as they would a real finger.
     */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        view.getRootView().dispatchTouchEvent(event);
    }

    @Test
    public void tilesShowTheSectionsWithTheirStoriesAndRefreshUpdatesTheFeeds() {
        TOCActivity home = home();
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("News", "Technology", "Dana Reyes")));
        // The section's label sits two levels below its tile container.
        TileContainer news = (TileContainer) Screens.findText(home.getWindow().getDecorView(), "News").getParent().getParent();
        // Yields null when the tile has no current tile, so the assertion fails instead of
        // throwing.
        assertEquals("Harbor bridge reopens after two years of repairs", news.getCurrentTile() == null ? null : news.getSection().getCurrentItem().title);

        // The count before the tap lets the assertion below see the refresh's own request.
        int updates = server.count("/v1/users/updateFeed");
        home.findViewById(Ids.refresh_button).performClick();
        Screens.settle();
        assertTrue(server.count("/v1/users/updateFeed") > updates);
    }

    @Test
    public void aTileRemovedInEditingLeavesTheHomeScreenAndTheUsersState() {
        TOCActivity home = home();
        View news = Screens.findText(home.getWindow().getDecorView(), "News");
        TileContainer tile = (TileContainer) news.getParent().getParent();
        // Down, long click and up put the home screen into editing, where tiles show their badges.
        touch(tile, MotionEvent.ACTION_DOWN);
        tile.performLongClick();
        Screens.settle(500);
        touch(tile, MotionEvent.ACTION_UP);
        Screens.settle(1000);
        int puts = server.count("/v1/social/putState");
        // The badge of a tile in editing removes that section.
        tile.getBadgeView().performClick();
        Screens.settle(6000); // the app sends the changed state after five seconds
        assertFalse(FirstRunTest.sections().contains("News"));
        assertFalse(Screens.texts(home).toString(), Screens.texts(home).contains("News"));
        // A higher count shows the removal reached the server, not only the local user.
        assertTrue(server.count("/v1/social/putState") > puts);
    }

    @Test
    public void aTileClickedWithoutATouchWhileEditingEndsTheEditing() {
        TOCActivity home = home();
        TileContainer news = (TileContainer) Screens.findText(home.getWindow().getDecorView(), "News").getParent().getParent();
        TileContainer technology = (TileContainer) Screens.findText(home.getWindow().getDecorView(), "Technology").getParent().getParent();
        // Same entry into editing as above, on the News tile only.
        touch(news, MotionEvent.ACTION_DOWN);
        news.performLongClick();
        Screens.settle(500);
        touch(news, MotionEvent.ACTION_UP);
        Screens.settle(1000);
        TOCView toc = SectionReadingTest.find(home.getWindow().getDecorView(), TOCView.class);
        // Checks that editing really began, so the later false means the click ended it.
        assertTrue(toc.isEditing());
        technology.performClick(); // by the keyboard or accessibility, so no touch reached this tile
        Screens.settle(500);
        assertFalse(toc.isEditing());
    }

    @Test
    public void aTileDraggedOntoAnotherMovesItsSectionThereAndTheOrderOutlivesARestart() throws Exception {
        TOCActivity home = home();
        TileContainer news = (TileContainer) Screens.findText(home.getWindow().getDecorView(), "News").getParent().getParent();
        View technology = (View) Screens.findText(home.getWindow().getDecorView(), "Technology").getParent().getParent();
        assertTrue(FirstRunTest.sections().indexOf("News") < FirstRunTest.sections().indexOf("Technology"));
        // Long press on News, then a move and an up over Technology, drags News onto Technology's
        // place.
        touch(news, MotionEvent.ACTION_DOWN);
        news.performLongClick();
        Screens.settle(500);
        touch(technology, MotionEvent.ACTION_MOVE);
        Screens.settle(500);
        touch(technology, MotionEvent.ACTION_UP);
        Screens.settle(6000); // the app sends the changed state after five seconds
        List<String> texts = Screens.texts(home);
        // After the drop Technology's text comes before News on screen.
        assertTrue(texts.toString(), texts.indexOf("Technology") < texts.indexOf("News"));
        // The server's stored state must list the sections in the new order too.
        String state = SocialActionsTest.userState();
        assertTrue(state, state.indexOf("\"title\":\"Technology\"") < state.indexOf("\"title\":\"News\""));

        // A new user object with the same uid drops the local sections, so the order below must
        // come back from the server.
        FlipboardManager.instance.setCurrentUser(new User(FlipboardManager.instance.getCurrentUser().uid)); // the app started again
        texts = Screens.texts(home());
        // The indexOf check guards against Technology missing, which would give -1 and pass the
        // order test by accident.
        assertTrue(texts.toString(), texts.indexOf("Technology") >= 0 && texts.indexOf("Technology") < texts.indexOf("News"));
    }

    @Test
    public void offlineSyncDownloadsTheSectionsStoriesAndSaysTheyAreReady() {
        TOCActivity home = home();
        int fetched = server.count("/img/technology-5.png"); // a story's picture that the tiles don't show
        // The offline sync item is sent straight to the activity's menu handler.
        home.onMenuItemSelected(0, new RoboMenuItem(Ids.menu_offline_sync));
        Screens.settle(5000);
        assertTrue(server.count("/img/technology-5.png") > fetched);
        // The dialog must hold exactly the ready message and its OK button.
        assertEquals(List.of("Ready to read offline", "OK"), SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void theMenuOpensSettingsAndCompose() {
        TOCActivity home = home();
        // Each menu item must start its screen, read from the queue of started activities.
        home.onMenuItemSelected(0, new RoboMenuItem(Ids.menu_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onMenuItemSelected(0, new RoboMenuItem(Ids.menu_compose));
        assertEquals(ComposeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
