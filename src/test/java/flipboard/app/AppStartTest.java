/*
 * Checks the app's start-up state before the network answers: a config is already there from the
 * bundled copy, layouts are loaded, and the first launch time is stored. The test then follows the
 * launch screens until no further activity starts. By then the server's config has replaced the
 * bundled one, and its ETag is saved in preferences.
 */
package flipboard.app;

import flipboard.activities.LaunchActivity;
import flipboard.service.FlipboardManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app sets itself up at start, and runs on its bundled config until the server's copy comes. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theAppStartsOnItsBundledConfigAndTakesTheServersCopy() {
        FlipboardManager manager = FlipboardManager.instance;
        assertTrue("the bundled copy serves until the server answers", manager.hasConfig());
        assertFalse(FlipboardApplication.sInstance.matchingLayouts.isEmpty());
        assertTrue(manager.preferences.getLong("firstLaunchTime", 0) > 0);
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(server.baseUrl() + "/legal/terms", manager.getConfig().termsUrl);
        assertNotNull("the copy's ETag is kept, to ask for changes only", manager.preferences.getString("ETag-/v1/static/config.json", null));
    }
}
