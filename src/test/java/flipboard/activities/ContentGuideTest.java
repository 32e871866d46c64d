/*
 * Robolectric tests for the content guide drawer, section search, content guide editions and
 * editing favorites and magazines. The drawer tests open it from the home screen's search request
 * and walk its pages through the open helper. That helper waits for a loading list before clicking
 * a row by its title. Changes are checked on the screen, in the user's local state and on the test
 * server, after waits long enough for the app's delayed uploads.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content guide in the drawer, search with its suggestions and popular searches, the guide's edition, editing the favorites and magazines. */
@RunWith(RobolectricTestRunner.class)
public class ContentGuideTest {

    /** Taps the drawer's row with that title (rows below the screen's end too), once the list, which may still be loading, shows it. */
    private static List<String> open(ContentDrawerActivity drawer, String title) {
        // Reads the list of whichever drawer page is showing now, so each call works on the page
        // the previous click opened.
        ListView list = ((ContentDrawerView) drawer.drawerFlipper.getCurrentView()).listView;
        List<String> titles = new ArrayList<>();
        // Tries up to 20 rounds with a 500 ms wait before each round after the first, about ten
        // seconds in all. Each round rebuilds the titles from the list's items through getId2.
        for (int wait = 0; wait < 20 && !titles.contains(title); wait++) {
            if (wait > 0) {
                Screens.settle(500);
            }
            titles.clear();
            for (int i = 0; i < list.getCount(); i++) {
                titles.add(((FeedItem) list.getItemAtPosition(i)).getId2());
            }
        }
        // Clicks by adapter position with no row view, so rows scrolled below the screen can be
        // opened too.
        list.performItemClick(null, titles.indexOf(title), 0);
        Screens.settle();
        return titles;
    }

    @Test
    public void theGuideListsItsCategoriesAndACategoryItsSectionsThatOpen() {
        Activity home = HomeScreenTest.home();
        // A search request on the home screen opens the content drawer, which Screens.follow
        // returns.
        home.onSearchRequested();
        ContentDrawerActivity drawer = (ContentDrawerActivity) Screens.follow(home);
        // The titles returned are those of the guide's top level, taken before the category
        // opened.
        assertTrue(open(drawer, "Technology & Science").containsAll(List.of("News", "Technology & Science", "Life")));
        List<String> texts = Screens.texts(drawer);
        assertTrue(texts.toString(), texts.containsAll(List.of("Science", "Discoveries and research")));
        // The category page must show section titles and descriptions, never raw URLs.
        assertFalse(texts.toString(), texts.toString().contains("http"));
        open(drawer, "Science");
        assertEquals(SectionTabletActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSectionAddedWithItsPlusButtonBecomesAHomeTileAndIsInTheUsersState() throws Exception {
        Activity home = HomeScreenTest.home();
        home.onSearchRequested();
        ContentDrawerActivity drawer = (ContentDrawerActivity) Screens.follow(home);
        open(drawer, "Technology & Science");
        // The Science text sits three parents below its row; the row's own add button is taken
        // from there.
        View add = ((View) Screens.findText(drawer.getWindow().getDecorView(), "Science").getParent().getParent().getParent()).findViewById(Ids.addButton);
        assertTrue(add.isShown());
        add.performClick();
        Screens.settle(6000); // the app sends the changed state after five seconds
        // The uploaded user state must now include the added section by its title.
        assertTrue(SocialActionsTest.userState().contains("\"title\":\"Science\""));
        drawer.finish();
        Screens.settle();
        ((TOCActivity) home).tocView.flipToPage(1, true);
        Screens.settle();
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("Science"));
    }

    @Test
    public void searchShowsPopularSearchesThenTheUsersAndTheServersSectionsByTitle() throws Exception {
        Activity search = Screens.start(new Intent(HomeScreenTest.home(), SearchTabletActivity.class));
        EditText input = search.findViewById(Ids.searchInput);
        input.requestFocus();
        Screens.settle();
        // The second child of the example rows holds the popular searches, whose first entry is
        // Technology.
        ViewGroup examples = (ViewGroup) ((ViewGroup) search.findViewById(Ids.exampleRows)).getChildAt(1);
        assertTrue(Screens.texts(search).contains("Popular searches"));
        assertEquals("Technology", ((TextSegmentTarget) examples.getChildAt(0)).getText().toString());

        // Search requests are counted from this baseline; tapping an example must send at least
        // one.
        int searches = server.count("/v1/social/sectionSearch");
        examples.getChildAt(0).performClick();
        Screens.settle(3000);
        List<String> texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("Technology"));
        // Results show titles only, never a URL or a raw section id.
        assertFalse(texts.toString(), texts.toString().contains("http") || texts.contains("flipboard/topic/technology"));
        assertTrue(server.count("/v1/social/sectionSearch") > searches);
        // several server results sort among themselves; one the medium search gave isn't listed again by the full one
        input.setText("year");
        Screens.settle(3000);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).containsAll(List.of("News", "World")));
        input.setText("coffee");
        Screens.settle(3000);
        // Business must appear exactly once, even though more than one search step can return it.
        assertEquals(Screens.texts(search).toString(), 1, java.util.Collections.frequency(Screens.texts(search), "Business"));
        // another user's magazine, which the server lists last, after the sections, sorts above them as the user sees them
        SectionReadingTest.get("/v1/curator/createMagazine/" + SignInTest.account(SignInTest.unique("mg")) + "?title=Bridge+views");
        input.setText("bridge");
        Screens.settle(3000);
        texts = Screens.texts(search);
        // Only the two titles are kept, so the check is about their relative order alone.
        assertEquals(texts.toString(), List.of("Bridge views", "News"), texts.stream().filter(t -> t.equals("Bridge views") || t.equals("News")).toList());

        input.setText("zzzqqq");
        // The search action on a query that matches nothing must clear the earlier results.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(3000);
        assertFalse(Screens.texts(search).contains("Technology"));
    }

    @Test
    public void pickingAnEditionSetsTheGuidesLanguageAndReloadsIt() {
        Activity editions = Screens.start(new Intent(HomeScreenTest.home(), SwitchContentGuideActivity.class));
        Screens.settle();
        assertTrue(Screens.texts(editions).containsAll(List.of("English", "Deutsch")));
        int loads = server.count("/v1/static/contentGuide.json");
        ListView list = editions.findViewById(Ids.content_guide_list);
        // The list position is the gap between Deutsch and System language in the screen texts,
        // taking System language as row 0. Texts [..., "System language", "English", "Deutsch"]
        // give position 2.
        list.performItemClick(null, Screens.texts(editions).indexOf("Deutsch") - Screens.texts(editions).indexOf("System language"), 0);
        Screens.settle(3000);
        // The edition stores both a full locale and a language, and reloading fetches the guide
        // again.
        assertEquals("de_DE", FlipboardManager.instance.preferences.getString("content_guide_locale", null));
        assertEquals("de", FlipboardManager.instance.preferences.getString("content_guide_language", null));
        assertTrue(server.count("/v1/static/contentGuide.json") > loads);
        assertTrue(Screens.texts(SettingsTest.openSettings().get()).contains("Deutsch"));
    }

    @Test
    public void aMagazineRemovedInTheFavoritesEditModeLeavesTheDrawerAndTheServerUnlessCancelledAndBackEndsEditing() throws Exception {
        MagazinesTest.userWithMagazine("Trips");
        Activity home = HomeScreenTest.home();
        home.onSearchRequested();
        ContentDrawerActivity drawer = (ContentDrawerActivity) Screens.follow(home);
        open(drawer, "Favorites");
        ContentDrawerView favorites = (ContentDrawerView) drawer.drawerFlipper.getCurrentView();
        favorites.editButton.performClick();
        assertTrue(favorites.listView.isEditMode());
        Screens.settle();
        // The magazine's row is three parents above its title text, as in the section add test.
        View row = (View) Screens.findText(favorites.listView, "Trips").getParent().getParent().getParent();
        row.findViewById(Ids.remove_button).performClick();
        Screens.settle();
        // Cancelling the confirmation must leave the magazine in the drawer.
        SocialActionsTest.tapDialog("Cancel");
        assertTrue(Screens.texts(drawer).contains("Trips"));
        row.findViewById(Ids.remove_button).performClick();
        Screens.settle();
        SocialActionsTest.tapDialog("Remove");
        Screens.settle(2000);
        assertFalse(Screens.texts(drawer).contains("Trips"));
        // After Remove, the server's magazine list for the user must be empty.
        assertTrue(MagazinesTest.magazines().contains("\"magazines\":[]"));
        // Back first leaves edit mode.
        drawer.onBackPressed();
        assertFalse(favorites.listView.isEditMode());
    }

    @Test
    public void aMagazineDraggedInTheTabletDrawerMovesThereAndOnTheServer() throws Exception {
        String name = SignInTest.unique("mg");
        String uid = SignInTest.account(name, "flipboard/topic/travel");
        // Three magazines are created in this order on the server before the user signs in.
        for (String title : List.of("Trips", "Food", "Books")) {
            SectionReadingTest.get("/v1/curator/createMagazine/" + uid + "?title=" + title);
        }
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();
        Activity home = HomeScreenTest.home();
        // the tablet drawer, as the settings' application mode chooses it
        FlipboardManager.instance.preferences.edit().putInt("application_mode", 1).commit();
        FlipboardApplication.sInstance.detectApplicationMode(FlipboardManager.instance.preferences);
        ContentDrawerActivity.openFavorites(home, 1);
        ContentDrawerActivity drawer = (ContentDrawerActivity) Screens.follow(home);
        Screens.tap(drawer, "Edit");
        ContentDrawerView magazines = (ContentDrawerView) drawer.drawerFlipper.getCurrentView();
        magazines.editButton.performClick();
        Screens.settle();
        // Trips is dragged by the handle at its row's right end down onto Books
        ListView list = magazines.listView;
        // x is the list's right edge, where the drag handle is. The drag starts just inside the
        // first row's top and ends just inside the third row's bottom. Trips, Food, Books thus
        // becomes Food, Books, Trips.
        int x = list.getWidth() - 1, from = list.getChildAt(0).getTop() + 2, to = list.getChildAt(2).getBottom() - 2;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
        Screens.settle(2000);
        // The regex pulls the three titles in the order the server returns them; the user's local
        // magazines must match that order.
        List<String> order = Pattern.compile("\"title\":\"(Trips|Food|Books)\"").matcher(MagazinesTest.magazines()).results().map(m -> m.group(1)).toList();
        assertEquals(List.of("Food", "Books", "Trips"), order);
        assertEquals(order, FlipboardManager.instance.getCurrentUser().getMagazines().stream().map(m -> m.title).toList());
    }
}
