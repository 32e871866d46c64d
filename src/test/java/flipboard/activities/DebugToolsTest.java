/*
 * Robolectric tests for the debug tools, run on a tall 400 by 2000 dp screen. The first checks
 * that the debug option dialog from the settings menu appears only in developer mode, then runs
 * four options from it. The second builds a new user's cover stories through the first run and
 * opens the debug menu for one item. From there it walks to the item's JSON, all sections, a
 * section's dump and the layout inspector, checking each screen's texts.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug options dialog, and the screens that inspect items, sections and layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DebugToolsTest {
    /** The cover stories of a new user who went through the first run, as the user refreshes them. */
    static Section coverStories() {
        // The launch screen leads to the first run; Next, World and Done walk through it, and
        // following it ends on the screen after.
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        for (String category : new String[] {"Next", "World", "Done"}) {
            Screens.tap(firstRun, category);
        }
        Screens.follow(firstRun);
        Section cover = FlipboardManager.instance.getCurrentUser().getCoverSection();
        // Refreshing the cover section and waiting gives it items that the debug screens can show.
        cover.refresh();
        Screens.settle(3000);
        return cover;
    }

    @Test
    public void debugOptionsRunTheirTools() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The debug menu item is sent with feature id -1. Before developer mode is on, showing the
        // managed dialog must leave no dialog.
        activity.onMenuItemSelected(-1, new RoboMenuItem(Ids.debug_page_id));
        SettingsTest.showManagedDialog(activity);
        assertNull("only in developer mode", ShadowDialog.getLatestDialog());

        FlipboardManager.instance.setFlipsterEnabled(true);
        int searches = TestFlipboardApplication.server.count("/v1/social/sectionSearch");
        // Each option reopens the dialog, because choosing an option closes it.
        for (String option : new String[] {"Test Search", "Dump Sections", "Dump Usage", "Purge Bitmaps"}) {
            activity.onMenuItemSelected(-1, new RoboMenuItem(Ids.debug_page_id));
            SettingsTest.showManagedDialog(activity);
            assertTrue(SettingsTest.texts(activity).contains("Select debug option"));
            SettingsTest.tap(activity, option);
            Screens.settle();
        }
        // Across the four options, exactly one search request must reach the server.
        assertEquals(searches + 1, TestFlipboardApplication.server.count("/v1/social/sectionSearch"));
    }

    @Test
    public void debugScreensShowItemsSectionsAndLayouts() throws Exception {
        Section section = coverStories();
        FeedItem2 item = section.getItems().get(0);
        Activity menu = Screens.start(new Intent(FlipboardApplication.sInstance, DebugMenuActivity.class)
                .putExtra("sectionId", section.getSectionId()).putExtra("feedItemId", item.id));
        Screens.settle();
        // The debug menu's first three rows are the item's JSON, its section and all sections.
        assertEquals(List.of("Item JSON", "Section", "All Sections"), Screens.texts(menu).subList(0, 3));

        SettingsTest.tap(menu, "Item JSON");
        Activity json = Screens.follow(menu);
        // The texts are joined before the search, since the JSON may be split across several
        // views.
        assertTrue(json + " " + Screens.texts(json), String.join("", Screens.texts(json)).contains(item.id));

        SettingsTest.tap(menu, "All Sections");
        Activity all = Screens.follow(menu);
        assertTrue(Screens.texts(all).contains(section.getTitle()));
        SettingsTest.tap(all, section.getTitle());
        Activity items = Screens.follow(all);
        assertTrue(Screens.texts(items).contains("Section dump info"));
        SettingsTest.tap(items, "Section dump info");
        Activity dump = Screens.follow(items);
        assertTrue(String.join("", Screens.texts(dump)).contains("Section Id = " + section.getSectionId()));

        Activity layouts = Screens.start(new Intent(FlipboardApplication.sInstance, DebugLayoutActivity.class));
        // Layout rows are labelled "Name: " plus the id of a matching layout; the first one is
        // opened.
        String first = "Name: " + FlipboardApplication.sInstance.matchingLayouts.get(0).id;
        assertTrue(Screens.texts(layouts).contains(first));
        SettingsTest.tap(layouts, first);
        assertTrue(String.join("", Screens.texts(layouts)).contains(FlipboardApplication.sInstance.matchingLayouts.get(0).id));
    }
}
