package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.io.DownloadManager;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 65 and 66: the debug options dialog, and the screens that inspect items, sections and layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DebugToolsTest {
    /** A new user who picked a category in the first run, with the home screen built. */
    static Section homeSection() {
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        for (String category : new String[] {"Next", "World", "Done"}) {
            Screens.tap(firstRun, category);
        }
        Screens.follow(firstRun);
        for (Section section : FlipboardManager.instance.getCurrentUser().sections) {
            if (section.getItems() != null && !section.getItems().isEmpty()) {
                return section;
            }
        }
        throw new AssertionError("no section with items");
    }

    @Test
    public void debugOptionsRunTheirTools() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onMenuItemSelected(-1, new RoboMenuItem(Ids.debug_page_id));
        SettingsTest.showManagedDialog(activity);
        assertNull("only in developer mode", ShadowDialog.getLatestDialog());

        FlipboardManager.instance.setFlipsterEnabled(true);
        File download = new File(DownloadManager.instance.getDownloadsDir(), "cached-item");
        download.getParentFile().mkdirs();
        download.createNewFile();
        int searches = TestFlipboardApplication.server.count("/v1/social/sectionSearch");
        for (String option : new String[] {"Test Search", "Purge Downloads", "Dump Sections", "Dump SharedPrefs"}) {
            activity.onMenuItemSelected(-1, new RoboMenuItem(Ids.debug_page_id));
            SettingsTest.showManagedDialog(activity);
            assertTrue(SettingsTest.texts(activity).contains("Select debug option"));
            SettingsTest.tap(activity, option);
            Screens.settle();
        }
        assertEquals(searches + 1, TestFlipboardApplication.server.count("/v1/social/sectionSearch"));
        assertFalse(download.exists());
    }

    @Test
    public void debugScreensShowItemsSectionsAndLayouts() throws Exception {
        Section section = homeSection();
        FeedItem2 item = section.getItems().get(0);
        Activity menu = Screens.start(new Intent(FlipboardApplication.sInstance, DebugMenuActivity.class)
                .putExtra("sectionId", section.getSectionId()).putExtra("feedItemId", item.id));
        Screens.settle();
        assertEquals(List.of("Item JSON", "Section", "All Sections"), Screens.texts(menu).subList(0, 3));

        SettingsTest.tap(menu, "Item JSON");
        Activity json = Screens.follow(menu);
        assertTrue(Screens.texts(json).toString(), String.join("", Screens.texts(json)).contains("\"id\""));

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
        String first = "Name: " + FlipboardApplication.sInstance.matchingLayouts.get(0).id;
        assertTrue(Screens.texts(layouts).contains(first));
        SettingsTest.tap(layouts, first);
        assertTrue(String.join("", Screens.texts(layouts)).contains(FlipboardApplication.sInstance.matchingLayouts.get(0).id));
        assertFalse(Screens.texts(layouts).contains(first));
    }
}
