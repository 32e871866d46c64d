package flipboard.service;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import flipboard.activities.LaunchActivity;
import flipboard.app.LayoutRes;
import flipboard.app.Screens;
import flipboard.gui.item.AdImageItemTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static flipboard.app.TestFlipboardApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** In-feed ads: the ad server's ad is laid into a section's pages, its impression and click go back to it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** Opens the section as the user does and returns how many ad queries it made. */
    private static int queriesOpening(String sectionId) {
        int before = server.count("/query");
        Screens.start(new Section(sectionId, null, "flipboard", null, false).createIntent(RuntimeEnvironment.getApplication(), null));
        Screens.settle(3000);
        return server.count("/query") - before;
    }

    @Test
    public void adIsPlacedAfterTwoPagesAndItsImpressionAndClickAreReported() {
        // the section's pages drive the ads as the user flips: a query when it opens, a page count as each page shows
        AdManager ads = AdManager.forKey("flipboard/topic/travel");
        List<Object> received = new ArrayList<>();
        ads.addObserver((manager, event, ad) -> received.add(ad));
        ads.reset(0, 0);
        Screens.settle(1000);
        assertEquals(1, received.size());
        assertFalse(ads.isAdReady());
        ads.onAdPositionChanged(1, null);
        ads.onAdPositionChanged(2, null);
        assertTrue(ads.isAdReady());
        AdCandidate ad = ads.takeAd(2, 6);
        assertNotNull(ad.adView);
        assertNull(ads.takeAd(2, 6));

        ads.onAdPositionChanged(3, ad.ad);
        Screens.settle(500);
        assertTrue(server.impressions.toString(), server.impressions.contains(ad.ad.caption));

        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AdImageItemTablet page = (AdImageItemTablet) View.inflate(screen, LayoutRes.ad_image_item, null);
        page.computeHitRects(ad, 640, 960);
        page.bind(new Section("flipboard/topic/travel", "Travel", "flipboard", null, false), new flipboard.model.FeedItem2());
        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 900, 0));
        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 320, 900, 0));
        Screens.settle(500);
        assertTrue(server.clicks.toString(), server.clicks.contains(ad.ad.caption));
    }

    @Test
    public void noAdWhenTheServerHasNone() {
        AdManager ads = AdManager.forKey("flipboard/topic/travel");
        ads.reset(0, 1); // one page since the last ad: the server keeps two pages between ads
        Screens.settle(1000);
        ads.onAdPositionChanged(1, null);
        assertFalse(ads.isAdReady());
    }

    @Test
    public void sectionWithAdsQueriesTheAdServerUnlessAdsAreTurnedOff() {
        assertEquals(0, queriesOpening("flipboard/topic/news"));
        assertTrue(queriesOpening("flipboard/topic/travel") > 0);
        FlipboardManager.instance.preferences.edit().putBoolean("enable_ads", false).commit();
        assertEquals(0, queriesOpening("flipboard/topic/travel"));
    }
}
