/*
 * Checks hints by driving real screens. LaunchActivity is followed first so the app loads its
 * hints; then sections are opened through Section.createIntent and their visible texts are read
 * with Screens.texts. The first two tests rely on hint state that lasts from one screen to the
 * next within a test: a dismissed hint must not return on a second section, and the show_hints
 * preference must keep it from showing at all. The last test starts LightBoxHintActivity directly
 * and checks its title and the URL its web view loaded.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import flipboard.activities.LaunchActivity;
import flipboard.activities.LightBoxHintActivity;
import flipboard.app.Ids;
import flipboard.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hints and lightboxes: the server's hints show on the views they name, each once; a lightbox shows its page. */
@RunWith(RobolectricTestRunner.class)
public class HintManagerTest {
    /**
     * Builds the section from the id alone, with the service flipboard. The 3000 ms settle gives
     * the screen time to load and show any hint before the caller reads its texts.
     */
    private static Activity openSection(String id) {
        Activity screen = Screens.start(new Section(id, null, "flipboard", null, false).createIntent(RuntimeEnvironment.getApplication(), null));
        Screens.settle(3000);
        return screen;
    }

    private static void tap(Activity screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at the same point, both sent through the decor view so
        // the whole view tree sees them as a tap.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(1000);
    }

    @Test
    public void theBackButtonsHintShowsOnceAndATapPutsItAway() {
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get()); // the app fetches its hints as it starts
        Activity first = openSection("flipboard/topic/travel");
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("Back to your sections"));
        tap(first, 160, 300);
        assertFalse(Screens.texts(first).contains("Back to your sections"));
        Activity second = openSection("flipboard/topic/food");
        // This is the second section in the same test, so the hint already shown and dismissed
        // must stay hidden.
        assertFalse(Screens.texts(second).toString(), Screens.texts(second).contains("Back to your sections"));
    }

    @Test
    public void hintsTurnedOffInSettingsShowNone() {
        // Written before the app starts, so the setting is already in place when the section
        // opens.
        FlipboardManager.instance.preferences.edit().putBoolean("show_hints", false).commit();
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        Activity screen = openSection("flipboard/topic/travel");
        assertFalse(Screens.texts(screen).contains("Back to your sections"));
    }

    @Test
    public void aLightboxShowsItsPageUnderItsTitle() {
        Intent lightbox = new Intent(RuntimeEnvironment.getApplication(), LightBoxHintActivity.class)
                .putExtra("extra_title", "What's new").putExtra("extra_url", server.baseUrl() + "/article/news-1");
        Activity screen = Screens.start(lightbox);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("What's new"));
        // Reads the URL the web view was last asked to load, found by its id.
        assertEquals(server.baseUrl() + "/article/news-1", shadowOf((android.webkit.WebView) screen.findViewById(Ids.web_view)).getLastLoadedUrl());
    }
}
