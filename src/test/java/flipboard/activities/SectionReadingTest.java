/*
 * Reads sections served by the test server through the tablet section screen and the detail
 * screen. openSection builds the same intent a Section would, starts it and settles. The helpers
 * then reach into the section's pager fragment, into a page's web view, or into the shown text
 * views under a view. The tests page through a section with the volume key, open an item and flip
 * to the next one, run through metered articles into the road block, and open a partner's
 * subsections both signed in and not. A last test opens layout density from the section menu.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.gui.anim.DetailPagerView;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading: a section's pages and its items in the detail view. */
@RunWith(RobolectricTestRunner.class)
public class SectionReadingTest {
    static void pref(String key, boolean value) {
        // Mode 0 is the private mode; commit writes the value synchronously, so it is stored
        // before the next screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("flipboard_settings", 0).edit().putBoolean(key, value).commit();
    }

    /** Opens a section of the stand-in server by the intent that Section.createIntent builds. */
    static SectionTabletActivity openSection(String id) {
        // The return cast expects this intent to lead to SectionTabletActivity.
        Intent intent = new Section(id, null, "flipboard", null, false).createIntent(RuntimeEnvironment.getApplication(), null);
        Activity activity = Screens.start(intent);
        Screens.settle(3000);
        return (SectionTabletActivity) activity;
    }

    /** Lets the app's delayed work on the main thread run, as that much time passes. */
    static void later(int seconds) {
        // idleFor advances the main looper's clock by that many seconds and runs any posted work
        // that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Screens.settle();
    }

    static DetailPagerView pager(SectionTabletActivity activity) {
        // The section page lives in the fragment tagged "section", and that fragment's root view
        // is the DetailPagerView.
        return (DetailPagerView) activity.getSupportFragmentManager().findFragmentByTag("section").getView();
    }

    static String url(View root) {
        WebView web = find(root, WebView.class);
        // Null when no web view is under the root; otherwise the URL last loaded into it, as the
        // Robolectric shadow records it.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /** The texts shown under a view, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new java.util.ArrayList<>();
        // Hidden views and their whole subtrees are skipped, as are empty text views, so the list
        // holds only texts a user would see.
        if (root.isShown() && root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().length() > 0) {
            texts.add(((android.widget.TextView) root).getText().toString());
        }
        if (root.isShown() && root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static <T> T find(View root, Class<T> type) {
        // The search is depth-first with the parent before its children, so the first match in
        // layout order wins; null means no view of that type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readASectionPageByPageAndLoadMore() {
        pref("volume_button_flip", true);
        SectionTabletActivity activity = openSection("flipboard/topic/world");
        List<String> first = Screens.texts(activity);
        assertTrue(first.toString(), first.contains("Nations agree on a plan to protect ocean fisheries"));
        // the first fetch brings 6 items; the pages built from them ask for the rest after the last page key
        Section section = FlipboardManager.instance.getCurrentUser().findSection("flipboard/topic/world");
        // 6 items from the first fetch plus 2 fetched after the last page key make 8, so index 7
        // is the last item.
        assertEquals(8, section.getItems().size());
        assertEquals("Aid convoy reaches flooded valley", section.getItems().get(7).title);
        // the reader hands the item's markup on escaped for the article view's script
        assertTrue(section.getItems().get(0).sponsorUrl.startsWith("<p class=\\\"lead\\\">"));

        // With volume_button_flip on, one volume-down press turns the pager to page 1, and the
        // first page's headline no longer shows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        Screens.settle();
        assertEquals(1, pager(activity).getCurrentPage());
        List<String> second = Screens.texts(activity);
        assertTrue(second.toString(), !second.contains("Nations agree on a plan to protect ocean fisheries"));
    }

    @Test
    public void openAnItemAndSwipeToTheNext() {
        pref("detail_to_detail_on_phone", true);
        SectionTabletActivity section = openSection("flipboard/topic/science");
        Screens.tap(section, "Telescope captures a star being born");
        DetailActivity detail = (DetailActivity) Screens.follow(section);
        String base = TestFlipboardApplication.server.baseUrl();
        // The tapped item is the first science article, so the detail page's web view loads
        // /article/science-1 from the server.
        assertEquals(base + "/article/science-1", url(detail.pagerView.getFlippableContent(detail.pagerView.getCurrentPage())));

        // One second of main-thread time passes before flipping forward to the next item,
        // science-2.
        later(1);
        detail.pagerView.flipForward();
        Screens.settle();
        assertEquals(base + "/article/science-2", url(detail.pagerView.getFlippableContent(detail.pagerView.getCurrentPage())));
    }

    @Test
    public void meteredArticlesRunOutIntoTheRoadBlock() {
        pref("detail_to_detail_on_phone", true);
        SectionTabletActivity section = openSection("nytimes/home");
        Screens.tap(section, "Inside the race to build cheaper homes");
        DetailActivity detail = (DetailActivity) Screens.follow(section);
        // Page 0 holds the first metered article that was tapped.
        assertEquals(TestFlipboardApplication.server.baseUrl() + "/article/home-1", url(detail.pagerView.getFlippableContent(0)));
        // one of two free articles read: the next one is announced by the interstitial
        later(1);
        detail.pagerView.flipForward();
        Screens.settle();
        // The interstitial shows that one of two free articles has been read.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("1 of 2 free articles this month"));
        detail.finish();

        // After a second article is opened and closed, a third article on the section's next page
        // opens the road block instead of the article.
        Screens.tap(section, "The quiet revival of letter writing");
        Screens.follow(section).finish();
        pager(section).flipForward();
        Screens.settle();
        Screens.tap(section, "What the census tells us about cities");
        Activity roadblock = Screens.follow(section);
        assertTrue(Screens.texts(roadblock).toString(), Screens.texts(roadblock).contains("You have read all of this month's free articles."));
        // Subscribe starts ServiceLoginActivity for the same service, with subscribe set to true.
        Screens.tap(roadblock, "Subscribe");
        Intent login = shadowOf(roadblock).getNextStartedActivity();
        assertEquals(ServiceLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("nytimes", login.getStringExtra("service"));
        assertTrue(login.getBooleanExtra("subscribe", false));
    }

    /** The user signs in to a service on the stand-in server's own sign-in, as its web page would do. */
    static void signInAtServer(String service) throws Exception {
        // The uid makes the server-side username unique to each user: "reader" followed by the
        // uid.
        String uid = FlipboardManager.instance.getCurrentUser().uid;
        get("/v1/users/xauthLogin/" + uid + "?username=reader" + uid + "&password=secret&loginService=" + service);
    }

    /** A request to the stand-in server, as another of the user's devices or the service's web page would make it. */
    static String get(String path) throws Exception {
        // Reads the whole response as UTF-8 and closes the stream; an HTTP error status makes
        // openStream throw.
        try (java.io.InputStream in = new java.net.URL(TestFlipboardApplication.server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(Activity activity, String text) {
        View row = Screens.findText(activity.getWindow().getDecorView(), text);
        // Climbs to the list's direct child, so the click receives the row view and its position.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Passes the adapter's own item id, so listeners that use the id see the real value.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Screens.settle();
    }

    @Test
    public void subsectionsOfAServiceWithTheAccountsPrompt() throws Exception {
        SectionTabletActivity section = openSection("nytimes");
        signInAtServer("nytimes");
        // After the sign-in on the server, the section is refreshed so it reflects the connected
        // account; three seconds let the fetch finish.
        section.refreshFromServer();
        Screens.settle(3000);
        // the section's title button (its logo for a partner)
        pager(section).getFlippableContent(0).findViewById(flipboard.app.Ids.section_title_button).performClick();
        // Robolectric records started activities without running them, so the test starts that
        // same intent itself.
        Intent open = shadowOf(section).getNextStartedActivityForResult().intent;
        Activity subsections = Screens.start(open);
        Screens.settle();
        // signed in but not subscribed: the prompt asks to subscribe
        List<String> texts = Screens.texts(subsections);
        // Signed in but not subscribed, the prompt offers to subscribe next to the subsection
        // rows.
        assertTrue(texts.toString(), texts.containsAll(List.of("Subscribe to read every article", "Subscribe", "The Times", "Business")));
        tapRow(subsections, "Business");
        // Picking a row sets RESULT_OK, with the chosen subsection in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(subsections).getResultCode());
        // back in the section, the chosen subsection opens
        shadowOf(section).receiveResult(open, Activity.RESULT_OK, shadowOf(subsections).getResultIntent());
        assertEquals("nytimes/business", shadowOf(section).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void withoutAnAccountTheSubsectionsAskToSignIn() {
        openSection("nytimes");
        // The subsections screen is started directly with the service and section extras while no
        // account is connected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubsectionActivity.class)
                .putExtra(SubsectionActivity.SERVICE_NAME_EXTRA, "nytimes").putExtra(SubsectionActivity.SECTION_ID_EXTRA, "nytimes");
        Activity subsections = Screens.start(intent);
        Screens.settle();
        assertTrue(Screens.texts(subsections).containsAll(List.of("Sign in to read The Times on every device", "Business")));
        Screens.tap(subsections, "Sign in");
        // Sign in opens a showSignIn deep link that names the service and the origin of the
        // prompt.
        assertEquals("flipboard://showSignIn?service=nytimes&from=usageSocialLoginOriginFSS", shadowOf(subsections).getNextStartedActivity().getDataString());
    }

    /** Opens the overflow menu of the section's page and taps one of its items. */
    static void sectionMenu(SectionTabletActivity section, String item) throws Exception {
        // Uses the action bar of the page currently shown; overflow opens its menu and taps the
        // item with that text.
        View bar = pager(section).getFlippableContent(pager(section).getCurrentPage()).findViewById(flipboard.app.Ids.action_bar);
        SocialActionsTest.overflow(bar, item);
    }

    @Test
    public void theSectionMenuOpensItsDensity() throws Exception {
        SectionTabletActivity section = openSection("flipboard/topic/travel");
        sectionMenu(section, "Layout density");
        // Layout density starts SettingsDensityActivity for a result, carrying the section's id as
        // sid.
        Intent density = shadowOf(section).getNextStartedActivityForResult().intent;
        assertEquals(SettingsDensityActivity.class.getName(), density.getComponent().getClassName());
        assertEquals("flipboard/topic/travel", density.getStringExtra("sid"));
    }
}
