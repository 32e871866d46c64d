/*
 * Checks how FlipboardUrlHandler turns links into screens. Each test passes a link to open(),
 * which runs the handler as a VIEW intent and returns the next activity the application was asked
 * to start. The test then checks that intent's component and extras, or expects null for a
 * malformed, incomplete or foreign link. The handler must finish itself every time. Some links
 * also change shared state on FlipboardManager: the current user's sections, its uid, udid and
 * tuuid.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.activities.ContentDrawerPhoneActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.TOCActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links into the app: each kind opens its screen, and the link's source goes with it. */
@RunWith(RobolectricTestRunner.class)
public class FlipboardUrlHandlerTest {
    /** Opens the link as the system would and returns the screen that the handler asks for, or null. */
    public static Intent open(String link) {
        // setup() takes the handler through create, start and resume, so it has already acted on
        // the link when this returns.
        Activity handler = Robolectric.buildActivity(FlipboardUrlHandler.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(handler.isFinishing());
        // Each call removes the intent it returns. A link that starts two screens leaves the
        // second one queued for a later call, as the no-host case reads it below.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks for null first, so an intent that never started fails as a plain assertion rather
     * than a NullPointerException from getComponent().
     */
    private static void assertOpens(Class<?> screen, Intent next) {
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sectionLinkOpensTheSectionWithItsReferrer() {
        // The path after the host becomes the section id, and the referrer query parameter goes
        // into the discovery bundle beside the fixed source flipitLink.
        Intent next = open("flipboard://showsection/flipboard/topic/science?referrer=newsletter");
        assertOpens(SectionTabletActivity.class, next);
        assertEquals("flipboard/topic/science", next.getStringExtra("sid"));
        Bundle source = next.getBundleExtra("extra_content_discovery_from_source");
        assertEquals("flipitLink", source.getString("source"));
        assertEquals("newsletter", source.getString("referrer"));
        // After opening the link, the section must also be findable on the current user, not only
        // started as a screen.
        assertNotNull(FlipboardManager.instance.getCurrentUser().findSection("flipboard/topic/science"));
    }

    @Test
    public void storyFromThePartnerAppSignsInTheFreshUserAndOpensTheItem() {
        // fresh_user is set first because a fresh install is expected to take its user and ids
        // from the link's uid, udid and tuuid parameters.
        RuntimeEnvironment.getApplication().getSharedPreferences("flipboard_settings", 0).edit().putBoolean("fresh_user", true).commit();
        // The item id comes from the path and the section id from the source parameter.
        Intent next = open("sstream://storyitem/item7?source=flipboard/topic/world&uid=4242&udid=u1&tuuid=t1");
        assertOpens(DetailActivity.class, next);
        assertEquals("flipboard/topic/world", next.getStringExtra("sid"));
        assertEquals("item7", next.getStringExtra("extra_current_item"));
        assertEquals("sstream", next.getBundleExtra("extra_content_discovery_from_source").getString("source"));
        assertEquals("4242", FlipboardManager.instance.getCurrentUser().uid);
        assertEquals("u1", FlipboardManager.instance.getUdid());
        assertEquals("t1", FlipboardManager.instance.getTuuid());
    }

    @Test
    public void storyLinkWithoutASectionOpensNothing() {
        // With no source parameter there is no section, so no screen may start.
        assertNull(open("sstream://storyitem/item7"));
    }

    @Test
    public void openUrlLinkWithoutAUrlOpensNothing() {
        assertNull(open("flipboard://openUrl"));
    }

    @Test
    public void otherLinksOpenTheirScreens() {
        Intent signIn = open("flipboard://showSignIn?service=twitter&subscribe=true");
        assertOpens(ServiceLoginActivity.class, signIn);
        assertEquals("twitter", signIn.getStringExtra("service"));
        assertTrue(signIn.getBooleanExtra("subscribe", false));

        Intent guide = open("flipboard://showContentGuide?selectionPath=News.World");
        assertOpens(TOCActivity.class, guide);
        assertEquals("News.World", guide.getStringExtra("selection_path"));

        // The url parameter is URL-encoded and must come back decoded as the data of a plain VIEW
        // intent.
        Intent web = open("flipboard://openUrl?url=http%3A%2F%2Fexample.com%2Fpage");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.com/page", web.getDataString());

        // no host: the home screen, with the content guide opened over it
        assertOpens(ContentDrawerPhoneActivity.class, open("flipboard://"));
        // Reads the content guide that the same link queued after the home screen.
        assertOpens(TOCActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Three links that must start nothing: an unknown host, a section link with an empty id,
        // and a scheme the handler does not own.
        assertNull(open("flipboard://noSuchThing/1"));
        assertNull(open("flipboard://showsection/"));
        assertNull(open("https://example.com/"));
    }
}
