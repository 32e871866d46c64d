/*
 * Decides when a fetched ad may be shown in a paged feed, and reports what happened to each ad.
 * reset reads the enable_ads preference and asks the server for a first ad; the reply lands in
 * currentAd through AdRequestCallback. As the user pages, recordIndex queues visited indices, and
 * onAdPositionChanged turns them into skip reports, counts forward page views in impressionCount,
 * and requests a new ad once the last placed ad's index is reached. takeAd hands out the held ad
 * when the count reaches its selectedIndex, while release and cancel give it back as unplaced.
 * Shared state is guarded by synchronizing on the instance, and network reports run outside that
 * lock.
 */
package flipboard.service;

import android.graphics.Point;
import android.text.TextUtils;

import flipboard.activities.SettingsActivity;
import flipboard.model.FeedItem2;
import flipboard.model.PhotoSet;
import flipboard.util.Logger;
import flipboard.util.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdManager extends Observable<AdManager, AdCallbackEvent, Object> {
    /**
     * Shared logger, also used by the callback classes to log failures.
     */
    public static final Logger log = Logger.getLogger("admanager");

    /**
     * Placement key passed to every queryAds call.
     */
    private final String adKey;

    /**
     * Optional section; when present, its fallbackTitle and the user's subscription state for its
     * serviceKey go with each ad request.
     */
    private final FeedItem2 section;

    /**
     * Placed ads keyed by feed index, used to find ads the user paged past; it is recreated on
     * every reset.
     */
    private AdSlotMap adSlots;

    /**
     * The fetched ad waiting to be placed. AdRequestCallback writes it, and takeAd or release
     * clear it; it is null while no ad is held.
     */
    volatile AdCandidate currentAd;

    /**
     * Indices queued by recordIndex, with their timestamps kept at the same positions in
     * pendingTimes; onAdPositionChanged drains both lists.
     */
    private List<Integer> pendingIndices;
    private List<Long> pendingTimes;

    /**
     * Page views counted since the last ad was placed; an ad is ready once this count reaches the
     * ad's selectedIndex.
     */
    private volatile int impressionCount;
    /**
     * The last index passed to onAdPositionChanged, or -1 after reset; skip detection starts from
     * it.
     */
    private volatile int currentIndex;
    /**
     * The highest index already counted as an impression, or -1 when none, so revisiting earlier
     * pages does not raise impressionCount.
     */
    private volatile int lastImpressionIndex;
    /**
     * Callback of the in-flight request. A reply is used only if its callback is still this
     * object, so replacing or clearing it turns older replies into unplaced reports.
     */
    volatile ResultCallback2 pendingRequest;
    /**
     * The most recently placed ad; its cached index marks the page where the next ad request is
     * triggered.
     */
    private volatile PhotoSet frequencyCap;
    /**
     * Read from the enable_ads preference in reset and false until then, so every other instance
     * method does nothing before the first reset.
     */
    private boolean adsEnabled;

    /**
     * The assertion only fires when assertions are enabled; otherwise a null size is returned as
     * is.
     */
    public static Point getDisplaySize() {
        Point size = FlipboardManager.instance.getDisplaySize();
        assert size != null;
        return size;
    }

    /**
     * Creates a manager with no section, so its requests carry neither a context title nor a
     * subscription state.
     */
    public static AdManager forKey(final String adKey) {
        return new AdManager(adKey,  null);
    }

    public static AdManager forKeyAndSection(final String adKey, final FeedItem2 section) {
        return new AdManager(adKey, section);
    }

    private AdManager(final String adKey, final FeedItem2 section) {
        this.adKey = adKey;
        this.section = section;
    }


    /**
     * Must run before the manager does anything. It clears all counters, queues and slots, then
     * requests the first ad with firstAd set if ads are enabled.
     */
    public final void reset(final int firstIndex, final int impressionCount) {
        // Uses the previous adsEnabled value, so the first reset releases nothing; later resets
        // report a held ad as unplaced and drop a pending request.
        this.release(-1, false);
        this.currentAd = null;
        this.impressionCount = impressionCount;
        this.lastImpressionIndex = -1;
        this.frequencyCap = null;
        this.pendingRequest = null;
        this.currentIndex = -1;
        this.adSlots = new AdSlotMap();
        this.pendingIndices = new ArrayList<Integer>();
        this.pendingTimes = new ArrayList<Long>();
        // Read here, so a change to the setting takes effect at the next reset.
        this.adsEnabled = FlipboardManager.instance.preferences.getBoolean(
                         "enable_ads", SettingsActivity.adsEnabledByDefault);
        if (this.adsEnabled) {
            this.requestAd(true, firstIndex, null, impressionCount, null, null);
        }
    }

    public final void setImpressionCount(final int count) {
        this.impressionCount = count;
    }

    public final int getImpressionCount() {
        return this.impressionCount;
    }

    /**
     * Takes the index now shown. The work happens in two locked phases, and reports are sent after
     * each phase without holding the lock.
     */
    public final void onAdPositionChanged(final int index, final PhotoSet currentAd) {
        if (this.adsEnabled) {
            List<Runnable> skipReporters = null;
            synchronized (this) {
                int lastIndex = this.currentIndex;
                // Walks the queued indices in visit order, collecting ads lying between each pair
                // of distinct consecutive indices. Example: with currentIndex 2, queue [3, 6] and
                // index 6, it collects ads at 3, then at 4 and 5 plus a view-less ad at 6; a
                // view-backed ad at 6, the page now shown, is left out.
                for (int i = 0; i < this.pendingIndices.size(); i++) {
                    Integer candidateIndex_ = this.pendingIndices.get(i);
                    int candidateIndex = candidateIndex_;
                    if (candidateIndex != lastIndex) {
                        long time = this.pendingTimes.get(i);
                        Collection<AdCandidate> newSkipped =
                                this.adSlots.getCandidates(lastIndex, candidateIndex, index);
                        if (newSkipped != null) {
                            if (skipReporters == null) {
                                skipReporters = new ArrayList<Runnable>();
                            }
                            skipReporters.add(new AdSkipNotifier(this, newSkipped));
                        }
                        lastIndex = candidateIndex;
                    }
                }
                // Drained so the same indices are not reported twice.
                this.pendingIndices.clear();
                this.pendingTimes.clear();
            }
            // Runs the skip reports after the lock is released, since each report makes a network
            // call.
            if (skipReporters != null) {
                for (final Runnable runnable : skipReporters) {
                    runnable.run();
                }
            }
            String ad = null;
            List<String> trackingUrls = null;
            boolean requestNew = false;
            int frequency = -1;//start off as unused value for requestAd
            AdEvent event = null;
            synchronized (this) {
                this.currentIndex = index;
                if (currentAd != null) {
                    ad = currentAd.caption;
                    event = AdEvent.IMPRESSION;
                    trackingUrls = currentAd.categories;
                    if (this.currentAd == null && this.pendingRequest == null &&
                        this.frequencyCap != null && index == this.frequencyCap.getCachedIndex()) {
                        this.impressionCount = 0;
                        this.lastImpressionIndex = index;
                        requestNew = true;
                    }
                } else {
                    // Only forward moves count. Example: with lastImpressionIndex 4, showing 3
                    // changes nothing, while showing 5 raises the count and records 5.
                    if (this.lastImpressionIndex < 0 || index > this.lastImpressionIndex) {
                        this.impressionCount += 1;
                        this.lastImpressionIndex = index;
                    }
                    // When no ad is held or pending and the user reaches the placed ad's cached
                    // index, the count restarts at 1 and a new ad is requested with frequency 0.
                    if (this.currentAd == null && this.pendingRequest == null &&
                        this.frequencyCap != null && index >= this.frequencyCap.getCachedIndex()) {
                        this.impressionCount = 1;
                        this.lastImpressionIndex = index;
                        requestNew = true;
                        frequency = 0;
                    }
                }
            }
            if (requestNew) {
                // Frequency stays -1 unless it was set above; in that case the current impression
                // count is sent instead.
                if (frequency < 0) {
                    frequency = this.impressionCount;
                }
                this.requestAd(false, index, ad, frequency, event, trackingUrls);
            } else if (ad != null) {
                assert event != null;
                reportEvent(ad, event, currentAd.categories);
            }
        }
    }

    /**
     * Only queues the index and the current time; the next onAdPositionChanged call processes
     * them.
     */
    public final void recordIndex(final int index) {
        if (this.adsEnabled) {
            synchronized (this) {
                pendingIndices.add(index);
                pendingTimes.add(System.currentTimeMillis());
            }
        }
    }

    /**
     * Replaces pendingRequest before querying, so a reply to any earlier request fails the
     * identity check in AdRequestCallback. The given caption and the event's tracking name go
     * along with the query, and for an impression the given tracking URLs are also contacted.
     */
    private void requestAd(boolean firstAd, final int index, final String caption, final int impressionCount, AdEvent event, final List<String> trackingUrls) {
        this.pendingRequest = new AdRequestCallback(this);
        final String contextUrl = this.section != null ? this.section.fallbackTitle : null;
        final String userState = this.section != null ?
                FlipboardManager.instance.getCurrentUser().getSubscriptionState(this.section.serviceKey) : null;
        FlipboardManager.instance.queryAds(FlipboardManager.instance.getCurrentUser(),
                                   this.adKey, contextUrl, firstAd, index, caption,
                                   event != null ? event.trackingName : null,
                                   System.currentTimeMillis(), impressionCount,
                                   userState, this.pendingRequest);
        if (event == AdEvent.IMPRESSION && trackingUrls != null && !trackingUrls.isEmpty()) {
            reportUrls(trackingUrls);
        }
    }

    /**
     * Records the event with the ad server at the current time, and failures are only logged.
     * Third-party tracking URLs are contacted for impressions only, so SKIPPED and UNPLACED reach
     * the ad server alone.
     */
    public static void reportEvent(final String trackingUid, AdEvent event, final List<String> trackingUrls) {
        final long now = System.currentTimeMillis();
        FlipboardManager.instance.recordImpression(FlipboardManager.instance.getCurrentUser(),
                trackingUid, event != null ? event.trackingName : null, now, new ImpressionFailCallback());
        if (event == AdEvent.IMPRESSION  && trackingUrls != null && !trackingUrls.isEmpty()) {
            reportUrls(trackingUrls);
        }
    }

    /**
     * Sends one request per URL, skipping null or empty entries.
     */
    private static void reportUrls(final List<String> trackingUrls) {
        for (final String url : trackingUrls) {
            if (!TextUtils.isEmpty(url)) {
                FlipboardManager.instance.request(FlipboardManager.instance.getCurrentUser(), url, new ReportFailCallback());
            }
        }
    }

    /**
     * The click is recorded only when the click URL is non-empty, but tracking URLs are sent
     * either way.
     */
    public static void reportClick(final String clickUrl, final List<String> trackingUrls) {
        if (!TextUtils.isEmpty(clickUrl)) {
            FlipboardManager.instance.recordClick(FlipboardManager.instance.getCurrentUser(), clickUrl,
                    System.currentTimeMillis(), new ClickFailCallback());
        }
        if (trackingUrls != null && !trackingUrls.isEmpty()) {
            reportUrls(trackingUrls);
        }
    }

    /**
     * Reads currentAd once into a local, so both checks see the same ad. A stale ad also counts as
     * ready, which lets takeAd discard it. Example: selectedIndex 3 with impressionCount 3 gives
     * true.
     */
    public final boolean isAdReady() {
        if (this.adsEnabled) {
            AdCandidate currentAd = this.currentAd;
            if (currentAd != null) {
                long now = System.currentTimeMillis();
                if (currentAd.ad.isStale(now) || this.impressionCount >= currentAd.ad.selectedIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isAdReady is an unlocked pre-check; the state is read again under the lock, because another
     * thread may take or replace the ad in between.
     */
    public final AdCandidate takeAd(final int index, final int size) {
        AdCandidate takenAd = null;
        if (this.adsEnabled) {
            if (isAdReady()) {
                AdCandidate currentAd = null;
                PhotoSet staleAd = null;
                synchronized (this) {
                    currentAd = this.currentAd;
                    long now = System.currentTimeMillis();
                    if (currentAd != null) {
                        // A stale ad is dropped and nothing is returned; below, it is reported as
                        // unplaced through a fresh request.
                        if (currentAd.ad.isStale(now)) {
                            staleAd = currentAd.ad;
                            this.currentAd = null;
                        } else if (this.impressionCount >= currentAd.ad.selectedIndex) {
                            // set the next ad break to be further out by at least one index
                            int newIndex = Math.max(index, this.lastImpressionIndex);
                            this.currentAd = null;
                            // Example: index 7 with lastImpressionIndex 9 places the ad at 10. As
                            // frequencyCap, it triggers the next request when index 10 is reached,
                            // and storing it in adSlots lets a flip past it be reported as a skip.
                            currentAd.ad.setCachedIndex(newIndex + 1);
                            this.frequencyCap = currentAd.ad;
                            adSlots.addCandidate(newIndex + 1, currentAd);
                            takenAd = currentAd;
                        }
                    }
                }
                // Runs outside the lock, because requestAd makes a network call.
                if (staleAd != null) {
                    this.requestAd(
                            false, index, staleAd.caption, this.impressionCount, AdEvent.UNPLACED,
                            staleAd.categories);
                }
            }
        }
        return takenAd;
    }

    public static boolean shouldShowHitRects() {
        return FlipboardManager.instance.preferences.getBoolean("show_hitrects_for_ads", false);
    }


    public static boolean isFrequencyCapDisabled() {
        return FlipboardManager.instance.preferences.getBoolean("disable_ad_frequency_cap", false);
    }

    /**
     * Gives back the held ad, or drops the pending request when no ad is held. With unplaced set,
     * a new ad is requested and the unplaced event goes along with that request; otherwise the
     * held ad is only reported. The assertion requires a real index whenever unplaced is set.
     */
    public final void release(final int index, boolean unplaced) {
        if (this.adsEnabled) {
            assert !unplaced || index >= 0;
            AdCandidate adToRelease = null;
            boolean releasePendingAd = false;
            synchronized (this) {
                if (this.currentAd != null) {
                    adToRelease = this.currentAd;
                    this.currentAd = null;
                } else if (this.pendingRequest != null) {
                    releasePendingAd = true;
                    // Clearing this makes the eventual reply fail the identity check in
                    // AdRequestCallback, so its ad is reported as unplaced.
                    this.pendingRequest = null;
                }
            }
            if (adToRelease != null) {
                if (unplaced) {
                    this.requestAd(
                            false, index, adToRelease.ad.caption,
                            this.impressionCount, AdEvent.UNPLACED, adToRelease.ad.categories);
                } else {
                    reportEvent(
                            adToRelease.ad.caption, AdEvent.UNPLACED, adToRelease.ad.categories);
                }
            } else if (unplaced && releasePendingAd) {
                // Only a pending request was dropped, so the new request carries the unplaced
                // event without a caption.
                this.requestAd(false, index, null, this.impressionCount, AdEvent.UNPLACED, null);
            }
        }
    }

    /**
     * Reports any held ad as unplaced and drops a pending request, without asking for a new ad.
     */
    public final void cancel() {
        release(-1, false);
    }
}
