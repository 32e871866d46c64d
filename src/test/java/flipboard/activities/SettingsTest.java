/*
 * Robolectric tests that drive the settings screens the way a user does: each test opens an
 * activity through a controller, finds a view by its shown text, taps it, then checks the saved
 * preferences, the managers or the next started activity. The helper tap() looks in a showing
 * dialog before the activity, climbs to the view that takes the click, and always ends in
 * showManagedDialog(), so a dialog the tap asked for is up before the next assertion. visit()
 * briefly opens the activity a tap started and returns to the settings screen, and exits() runs
 * one step under a temporary security manager to see whether it calls System.exit. Every test
 * reads results from the same "flipboard_settings" preferences through prefs().
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Logger;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, cache storage, layout density, the first-run reminder flags and the developer settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class SettingsTest {
    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests read values back from this file after a tap,
     * without going through the activity.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("flipboard_settings", 0);
    }

    static ActivityController<SettingsActivity> openSettings() {
        // setup() takes the activity through create, start, postCreate, resume and visible;
        // settling afterwards lets work it posted run before the first assertion.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Screens.settle();
        return settings;
    }

    /** Taps the shown row, button or list choice with that text, in the latest dialog when one shows, else on the activity. */
    static void tap(Activity activity, String text) {
        // A showing dialog is searched first, so a dialog row wins over a view with the same text
        // on the screen underneath it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? Screens.findText(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : Screens.findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + Screens.texts(activity), view);
        // Climbs to the nearest clickable ancestor but stops at a direct child of an AdapterView,
        // because list rows take their click through the list rather than through performClick.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // For example, a "Large" row of a font size list is not clickable itself, so its position
        // and id are looked up and the list fires the item click as a real tap would.
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // A tap may have made the activity call showDialog(id), which the shadow only records;
        // this builds and shows that dialog.
        showManagedDialog(activity);
    }

    /** Shows the dialog that the activity asked for with showDialog(id): Android builds it with onCreateDialog(id, args), Robolectric with onCreateDialog(id) only. */
    static void showManagedDialog(Activity activity) {
        // Null when the activity has not asked for a dialog since the field was last cleared.
        Integer id = shadowOf(activity).getLastShownDialogId();
        // No arguments are passed, so the dialog is built from its id alone; activities that are
        // not FlipboardActivity get no dialog here.
        Dialog dialog = id != null && activity instanceof FlipboardActivity ? ((FlipboardActivity) activity).onCreateDialog(id, null) : null;
        // Clears the shadow's private field by reflection, so the same id is not built and shown
        // again on the next tap.
        ReflectionHelpers.setField(shadowOf(activity), "lastShownDialogId", null);
        if (dialog != null) {
            dialog.show();
        }
        Screens.settle(500);
    }

    /** The texts of the activity's screen, then of the dialog over it. */
    static List<String> texts(Activity activity) {
        // Copied into a new list so that the dialog's texts can be appended after the screen's.
        List<String> texts = new ArrayList<>(Screens.texts(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Depth-first and in child order, adding only shown views whose text is not null and not
     * empty.
     */
    private static void collect(View view, List<String> texts) {
        CharSequence text = Screens.text(view);
        if (view.isShown() && text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so taps must be checked in
     * the order they happen.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The greedy ".*\\." strips the package, so "flipboard.activities.MuteActivity" gives
        // "MuteActivity"; with no intent the result is "null", and an intent without a component
        // gives the intent's own string.
        return intent == null || intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    /** The texts of the activity that the one of the controller starts next, which the user then leaves with back. */
    @SuppressWarnings("unchecked")
    static List<String> visit(ActivityController<? extends Activity> from) throws ClassNotFoundException {
        // Consumes the started intent; this expects it to exist and to name a component, or the
        // lookup below fails.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Pausing and stopping the settings screen imitates it going into the background while the
        // next screen is in front.
        from.pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        Screens.settle();
        List<String> texts = Screens.texts(controller.get());
        controller.pause().stop().destroy();
        // Restart and resume imitate the user coming back to the settings screen with back.
        from.restart().resume();
        return texts;
    }

    /** Runs the step and returns whether the app exited (to be restarted) in it. */
    static boolean exits(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission does nothing so that every other check passes, including setting the
        // manager back in finally; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown from inside System.exit before the VM stops, so the step unwinds into the
                // catch below.
                throw new ExitException();
            }
        });
        try {
            step.run();
            return false;
        } catch (ExitException e) {
            return true;
        } finally {
            // Restored whether the step returned, exited or threw something else, so later tests
            // run under the previous manager.
            System.setSecurityManager(before);
        }
    }

    /**
     * A type of its own, so that the catch in exits() takes only an exit and any other
     * SecurityException still reaches the test.
     */
    static final class ExitException extends SecurityException {
    }

    @Test
    public void settingsItemsOpenOrChangeWhatTheyName() throws Exception {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        List<String> texts = Screens.texts(settings);
        assertTrue(texts.toString(), texts.containsAll(List.of("About", "Read later", "Edition", "Font size", "Muted", "Show hints",
                "Cache location", "Widget", "Mobile data", "Full screen")));
        // With the developer flag left at its value for this test, no row of the developer section
        // may show.
        assertFalse("no developer section for users", texts.contains("Disable Flipster"));

        tap(settings, "About");
        // The About screen's first text must contain the privacy address under the test server's
        // base URL.
        List<String> about = visit(controller);
        String base = TestFlipboardApplication.server.baseUrl();
        assertTrue(about.toString(), about.get(0).contains(base + "/legal/privacy"));
        // Registers an activity with a VIEW, DEFAULT and http filter, so a view intent for an http
        // address resolves to an activity on the test device.
        ComponentName browserApp = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browserApp, web);
        tap(settings, "Privacy policy");
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "/legal/privacy", browser.getDataString());

        // Each row is checked with next() right after its tap, because next() reads one started
        // intent at a time.
        tap(settings, "Read later");
        assertEquals("ReadLaterActivity", next(settings));
        tap(settings, "Edition");
        assertEquals("SwitchContentGuideActivity", next(settings));
        tap(settings, "Muted");
        assertEquals("MuteActivity", next(settings));
        tap(settings, "Cache location");
        assertEquals("CacheConfigActivity", next(settings));
        tap(settings, "Widget");
        assertEquals("WidgetConfigActivity", next(settings));

        tap(settings, "Font size");
        tap(settings, "Large");
        // 125 is the number stored under "font_size" for the "Large" choice; the default 0 passed
        // here makes a missing key fail.
        assertEquals(125, prefs().getInt("font_size", 0));
        assertTrue(Screens.texts(settings).contains("Large"));

        tap(settings, "Mobile data");
        tap(settings, "On demand");
        assertEquals("ondemand", NetworkManager.instance.getMobileDataSetting());
        assertTrue(Screens.texts(settings).contains("On demand"));

        tap(settings, "Show status updates");
        // The default is true, so the assertion only passes when the tap stored false.
        assertFalse(prefs().getBoolean("show_status_updates", true));

        // none of these needs a restart
        assertFalse(exits(controller::pause));
    }

    @Test
    public void accountItemsOfASignedInUserOpenTheirScreens() throws Exception {
        // A signed-in account is needed for the account rows "Edit profile" and "Sign out" to
        // show.
        String name = SignInTest.unique("settings");
        SignInTest.account(name, "flipboard/topic/travel");
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        tap(settings, "Edit profile");
        // "Edit profile" starts its screen for a result, so the intent comes from the
        // started-for-result queue.
        Intent update = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(UpdateAccountActivity.class.getName(), update.getComponent().getClassName());
        tap(settings, "Sign out");
        // Signing out only asks first; the question is in the dialog, which texts() includes.
        assertTrue(texts(settings).contains("You will be signed out of this account."));
    }

    @Test
    public void cacheSizeIsSavedAndALocationChangeClearsTheCacheAndRestarts() throws Exception {
        // A file in the downloads directory shows afterwards whether the cache was cleared.
        File cached = new File(DownloadManager.instance.getDownloadsDir(), "cached-item");
        cached.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so this requires a fresh file.
        assertTrue(cached.createNewFile());
        ActivityController<CacheConfigActivity> controller = Robolectric.buildActivity(CacheConfigActivity.class).setup();
        CacheConfigActivity cache = controller.get();
        Screens.settle();
        // "128MB" is the size shown before any change in this test.
        assertTrue(Screens.texts(cache).containsAll(List.of("Cache location", "External storage", "Cache size", "128MB", "Clear cache")));
        tap(cache, "Cache size");
        tap(cache, "256MB");
        assertTrue(Screens.texts(cache).contains("256MB"));
        // Leaving the screen with a change asks for confirmation, which "OK" accepts.
        cache.onBackPressed();
        Screens.settle(500);
        tap(cache, "OK");
        assertEquals("256MB", prefs().getString("cache_size", null));
        // After the size change alone, the screen finishes, the app keeps running and the cached
        // file is still there.
        assertTrue("only the size changed: no restart, the cache stays", cache.isFinishing() && cached.exists());

        cache = Robolectric.buildActivity(CacheConfigActivity.class).setup().get();
        Screens.settle();
        tap(cache, "Cache location");
        tap(cache, "Internal storage");
        cache.onBackPressed();
        Screens.settle(500);
        // A separate final local is needed because cache was reassigned, and a lambda can only
        // capture an effectively final variable.
        CacheConfigActivity shown = cache;
        assertTrue(exits(() -> tap(shown, "OK")));
        assertEquals("internal", prefs().getString("cache_location", null));
        // The location change deleted the file written before the first change.
        assertFalse(cached.exists());
    }

    @Test
    public void layoutDensityIsSetForAllSectionsAndForOne() throws Exception {
        // Goes through the first run, picking the "World" category, so that the current user has a
        // cover section to set a layout for.
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        for (String category : new String[] {"Next", "World", "Done"}) {
            Screens.tap(firstRun, category);
        }
        Screens.follow(firstRun);
        Section section = FlipboardManager.instance.getCurrentUser().getCoverSection();
        SettingsDensityActivity density = Robolectric.buildActivity(SettingsDensityActivity.class,
                new Intent().putExtra("sid", section.getSectionId())).setup().get();
        Screens.settle();
        String row = "Layout for " + section.getTitle();
        // The first four texts pair each heading with its current value: "Normal" for all sections
        // and "Automatic" for this section.
        assertEquals(List.of("All sections", "Normal", row, "Automatic"), Screens.texts(density).subList(0, 4));
        tap(density, row);
        tap(density, "More items per page");
        // The per-section choice is stored on the section, as its prominence.
        assertEquals(Section.densityHigh, section.getProminence());
        tap(density, "All sections");
        tap(density, "Fewer items per page");
        assertEquals(Section.densityLow, FlipboardManager.instance.getCurrentUser().getDensity());
        // After both changes each heading shows the label of its new choice.
        assertEquals(List.of("All sections", "Fewer items per page", row, "More items per page"), Screens.texts(density).subList(0, 4));
    }

    @Test
    public void developerSettingsSetServersOverridesAndLoggersUntilFlipsterIsDisabled() throws Exception {
        // Turned on before the screen opens, so the developer rows are among those built.
        FlipboardManager.instance.setFlipsterEnabled(true);
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        String base = TestFlipboardApplication.server.baseUrl();
        assertTrue(Screens.texts(settings).containsAll(List.of("Disable Flipster", "Server URL", base, "Ad Server URL", "Locale Override")));

        tap(settings, "Server URL");
        // The custom panel of the URL dialog holds the focused EditText with the current server
        // address.
        EditText url = (EditText) ShadowDialog.getLatestDialog().findViewById(Ids.dialog_custom_panel).findFocus();
        assertEquals(base, url.getText().toString());
        // "Default" stores SettingsActivity.apiBaseUrl, which the dialog then offers the next time
        // it opens.
        tap(settings, "Default");
        assertEquals(SettingsActivity.apiBaseUrl, prefs().getString("server_baseurl", null));
        tap(settings, "Server URL");
        url = (EditText) ShadowDialog.getLatestDialog().findViewById(Ids.dialog_custom_panel).findFocus();
        assertEquals(SettingsActivity.apiBaseUrl, url.getText().toString());
        url.setText(" " + base.replace("127.0.0.1", "localhost") + " ");
        tap(settings, "OK");
        assertEquals(base.replace("127.0.0.1", "localhost"), prefs().getString("server_baseurl", null));
        assertTrue(Screens.texts(settings).contains(base.replace("127.0.0.1", "localhost")));

        tap(settings, "Locale Override");
        tap(settings, "fr_FR");
        assertEquals("fr_FR", prefs().getString("locale_override", null));
        tap(settings, "Location Override");
        tap(settings, "China");
        assertNotNull(NetworkManager.instance.locationOverride);
        tap(settings, "network");
        assertTrue(Logger.getLogger("network").isEnabled());
        // Pausing after the server change calls System.exit, which exits() turns into true.
        assertTrue("a new server needs a restart", exits(controller::pause));

        // Brings the screen back after the pause that ended in an exit.
        controller.resume();
        Screens.settle();
        tap(settings, "Disable Flipster");
        // Disabling the developer section finishes the screen and stores false under "flipster".
        assertTrue(settings.isFinishing());
        assertFalse(prefs().getBoolean("flipster", true));
        // A settings screen opened afterwards has no developer rows.
        assertFalse(Screens.texts(openSettings().get()).contains("Server URL"));
    }
}
