/*
 * Runs one updateFeed request that refreshes or pages several sections at once, streaming the
 * returned items back to each section's callback. Callers queue sections with addSection or
 * queueSection, may set cover sections and a callback, then call start. execute builds the URL and
 * a deflated body listing items the device already holds, then routes every streamed item by
 * section id. The constructor registers the task in the client's activeRequests, and finish,
 * reached on every execute path, clears each section's in-progress flag. cancel may be called from
 * another thread, and the read loop checks the volatile cancelled flag.
 */
package flipboard.service;

import android.os.Bundle;

import flipboard.experiment.ExperimentBucket;
import flipboard.io.NetworkException;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.AppConfig;
import flipboard.model.Feed;
import flipboard.model.FeedItem2;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.ResultCallback;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public final class FeedUpdateTask extends FlapRequestTask {
    /**
     * When true, the per-section usage event sent at end of stream is skipped.
     */
    private final boolean silent;
    /**
     * Set once by cancel and read by the worker thread between items, hence volatile.
     */
    volatile boolean cancelled;
    final FlapClient service;

    /**
     * Sections to request.
     */
    final List<SectionRequest> sections;

    /**
     * Is load more request what we're executing?
     */
    boolean loadingMore;

    /**
     * Item count reported by the reader of the last response.
     */
    protected int lastResponseCount;

    private int pendingCount;

    /**
     * For cover stories.
     */
    List<Section> coverSections;

    /**
     * Time the update was started.
     */
    long startTime;

    /**
     * The reader of the response being streamed, kept so cancel can close it asynchronously.
     */
    ItemReader itemReader;

    /**
     * Used only when the server answers 418; section results go through each SectionRequest's own
     * callback.
     */
    private ResultCallback<Object> callback;

    /**
     * Passed to service.execute, and also decides whether a 418 without a task callback clears the
     * manager's pending callback.
     */
    final boolean requiresAuth;

    /**
     * Chosen once in the constructor; when true it adds inlineAML=true to the URL.
     */
    private boolean inlineAml;
    final boolean inlineItems = true;

    FeedUpdateTask(FlapClient service, User user, boolean requiresAuth,
            boolean silent) {
        super(service, user);
        this.service = service;
        // readingScale is clamped to 0..1. A value of 0 turns inline AML off and 1 turns it on.
        // Values in between pass readingScale*1000 (0.25 gives 250) with the device udid to
        // ExperimentBucket.isInBucket.
        float readingScale = FlipboardManager.instance.getConfig().readingScale;
        readingScale = CommonUtil.clamp(readingScale, 0, 1);
        if (readingScale == 0) {
            inlineAml = false;
        } else if (readingScale == 1) {
            inlineAml = true;
        } else {
            String udid = FlipboardManager.instance.getUdid();
            inlineAml = ExperimentBucket.isInBucket(
                    26, udid, 1000, 1,
                    (int) (readingScale * 1000));
        }
        this.pendingCount = 0;
        this.requiresAuth = requiresAuth;
        this.silent = silent;
        this.sections = new ArrayList<SectionRequest>();
        // Registered at construction, before any section is queued; finish removes it only if the
        // task was not cancelled.
        synchronized (service.activeRequests) {
            service.activeRequests.add(this);
        }
    }

    public final void setCallback(ResultCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * Set sections for cover stories.
     * 
     * @param sections
     *            List of sections.
     */
    public final void setCoverSections(List<Section> sections) {
        // Copied, so later changes to the caller's list don't alter the coverSections parameter.
        this.coverSections = new ArrayList<Section>(sections);
    }

    public final boolean addSection(Section section) {
        // Queues a fresh update with no page key and no extras.
        return queueSection(section, null, null);
    }

    /**
     * Request updates for one section.
     * 
     * @param section
     *            The section to request updates for.
     * @param last
     *            Null if this is a request for fresh updates, otherwise the
     *            page key to load more items from.
     */
    public final boolean queueSection(Section section, String last,
            Bundle extras) {
        // A load-more on a section already at end of feed is refused, but the section is unpaused
        // first.
        if (section.isEndOfFeed() && last != null) {
            section.setPaused(false);
            return false;
        }

        // Local sections are never sent to the server.
        if (section.isLocal()) {
            return false;
        }

        section.setPaused(false);
        // When setInProgress(true) returns false, the section is not queued and only the unpause
        // above has taken effect.
        if (!section.setInProgress(true)) {
            return false;
        }

        if (last != null) {
            // One load-more per task: execute puts a single pageKey on the URL, and loadingMore
            // switches the end-of-stream handling for every section.
            if (loadingMore) {
                throw new UnsupportedOperationException(
                        "only one 'more' request at a time is supported");
            }
            loadingMore = true;
        }

        // The on-demand mode is captured per request at queue time; execute later uses it to
        // choose which timing metrics to record.
        sections.add(new SectionRequest(section, last, extras, NetworkManager.instance
                .isOnDemand()));
        section.loaded = true;
        return true;
    }

    @Override
    public final synchronized boolean cancel() {
        // Synchronized and idempotent: only the first call returns true, closes the live reader
        // and clears every queued section's in-progress flag. execute then stops at its next
        // cancelled check.
        boolean changed = false;
        if (!cancelled) {
            cancelled = true;
            changed = true;
            if (itemReader != null) {
                itemReader.closeAsync();
                itemReader = null;
            }
            for (SectionRequest section : sections) {
                section.section.setInProgress(false);
            }
        }
        return changed;
    }

    @Override
    public final void start() {
        // startTime is the base for each section's durationMs and for the load-time metrics; t1 in
        // execute is taken later, just before the request.
        startTime = System.currentTimeMillis();
        if (sections.size() > 0) {
            super.start();
        } else {
            // With nothing queued, no request is made, but finish still runs.
            FlapClient.log.warn("No sections to update!");
            finish();
        }
    }

    /**
     * Release locks and track loading times.
     */
    private void finish() {
        if (!cancelled) {
            synchronized (service.activeRequests) {
                service.activeRequests.remove(this);
            }
        }

        // clear stale locks
        for (SectionRequest section : sections) {
            section.section.setInProgress(false);
        }

        // Only sections that reached end of stream have durationMs > 0. Their durations are sorted
        // so that durations[n/2] is the median: 80, 300 and 120 give n 3, mean 166, median 120 and
        // max 300.
        if (FlapClient.log.isEnabled()) { // just for logging speeds
            int ssc = 0;
            long[] durations = new long[sections.size()];
            long totalDuration = 0;
            long maxDuration = 0;
            Section slowestSection = null;
            for (SectionRequest section : sections) {
                if (section.durationMs > 0) {
                    durations[ssc++] = section.durationMs;
                    totalDuration += section.durationMs;
                    if (section.durationMs > maxDuration) {
                        maxDuration = section.durationMs;
                        slowestSection = section.section;
                    }
                }
            }
            Arrays.sort(durations, 0, ssc);
            int n = ssc;
            if (n > 0) {
                Object[] stats = {n, totalDuration / n, durations[n / 2], maxDuration,
                        slowestSection.getSectionKey()};
            }
        }

        user.removeDuplicateSections();
    }

    @Override
    protected final void execute() {
        String last = null;
        Bundle extras = null;
        Map<String, SectionRequest> requests = new HashMap<String, SectionRequest>(
                sections.size());
        HashSet<String> abbrevItemSet = new HashSet<String>();
        Map<String, FeedItem2> abbrevItems = new HashMap<String, FeedItem2>();
        AppConfig config = FlipboardManager.instance.getConfig();
        int limit;
        // A single queued section with a page key is a load-more and uses loadMoreItemCount;
        // everything else uses updateItemCount, and an unset value of 0 falls back to 10.
        if (sections.size() == 1 && sections.get(0).pageKey != null) {
            limit = config.loadMoreItemCount;
        } else {
            limit = config.updateItemCount;
        }
        if (limit == 0) {
            limit = 10;
        }
        // last and extras are overwritten on each pass, so only the final section's page key and
        // extras reach the URL.
        for (SectionRequest section : sections) {
            user.loadSectionItems(section.section);
            // Responses are routed by section id; two requests with the same id leave only the
            // later one in this map.
            requests.put(section.section.getSectionId(), section);
            last = section.pageKey;
            extras = section.extras;
            // For a fresh update, up to limit of the section's current items are announced by
            // url-encoded id+version and indexed by id. This lets abbreviated items in the
            // response be swapped back for the local copy. With limit 10, the loop stops after the
            // tenth item.
            if (last == null && section.section.hasLoadedItems()) {
                int count = limit;
                for (FeedItem2 item : section.section.getItems()) {
                    abbrevItemSet
                            .add(TextAndUrlUtil.urlEncode(item.id + item.version));
                    abbrevItems.put(item.id, item);
                    count--;
                    if (count <= 0) {
                        break;
                    }
                }
            }
        }

        // Comma-joined ids of every queued section, in queue order.
        String sidString = StringUtil.joinMapped(",", sections,
                new SectionIdMapper(this));
        // t1 marks the request start for the section usage event's duration.
        long t1 = System.currentTimeMillis();

        String url = service.buildApiUrl("/v1/users/updateFeed", user,
                "sections", sidString, "limit", limit, "topStoryCount",
                config.topStoryCount);
        if (last != null) {
            url += "&pageKey=" + TextAndUrlUtil.urlEncode(last);
        }
        // Each extra becomes a query parameter with its value url-encoded; keys go in as they are,
        // and null values are logged and left out.
        if (extras != null) {
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null) {
                    url += StringUtil.format("&%s=%s",
                            key, TextAndUrlUtil.urlEncode(value));
                } else {
                    Logger.mainLogger.warn("Value is null for flap parameter: %s", key);
                }
            }
        }
        // Cover section ids are comma-joined first and then url-encoded as one value.
        if (coverSections != null) {
            url += "&coverSections="
                    + TextAndUrlUtil.urlEncode(StringUtil.joinMapped(",",
                            coverSections, new CoverSectionIdMapper(this)));
        }
        if (inlineAml) {
            url += "&inlineAML=true";
        }
        // The use_legacy_cover_stories preference, false by default, adds
        // forceOldCoverStories=true.
        if (FlipboardManager.instance.preferences.getBoolean("use_legacy_cover_stories", false)) {
            url += "&forceOldCoverStories=true";
        }

        try {
            HttpPost request = new HttpPost(url);
            request.setHeader("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // The body is deflate-compressed below, so this header declares that encoding.
            request.setHeader("Content-Encoding", "deflate");
            // Each announced item becomes one item= field, so with none the body is just item=.
            // getBytes uses the platform default charset.
            String body = "item=" + StringUtil.join("&item=", abbrevItemSet);
            byte[] bodyArray = body.getBytes();
            ByteArrayEntity e = new ByteArrayEntity(CommonUtil.deflate(bodyArray));
            request.setEntity(e);
            HttpResponse response = service.execute(request, requiresAuth);
            StatusLine status = response.getStatusLine();
            // Only 200 goes on to reading. Any other status reports to the sections that have not
            // finished and aborts the request, and the outer finally still calls finish.
            switch (status.getStatusCode()) {
            case HttpStatus.SC_OK:
                break;
            // 418 is treated as the service being down. The task callback, when set, receives
            // null; otherwise, for an authenticated request, the manager's pending callback is
            // cleared.
            case 418:
                // down for maintenance
                if (callback != null) {
                    callback.accept(null);
                } else {
                    if (requiresAuth) {
                        FlipboardManager.instance.clearPendingCallback();
                    }
                }
                reportError(new ServiceDownException());
                request.abort();
                return;
            default:
                reportError(new IOException(
                        "Unexpected response from flap: " + status));
                request.abort();
                return;
            }
            // A cancel that arrived during the request is honored before the body is opened.
            if (cancelled) {
                request.abort();
                return;
            }
            ItemReader reader = new ItemReader(service, openStream(
                    request, response));
            // Published so cancel can close the stream while the loop below is reading.
            itemReader = reader;
            boolean uidAssigned = false;
            // Holds the server's user state revision from userMetadata; 0 means none was seen.
            int resetState = 0;
            try {
                FeedItem2 item;
                // Reading stops at end of stream, or at the next check after cancel.
                while (!cancelled && (item = (FeedItem2) reader.readNext()) != null) {
                    // A governor item ends the stream with ServiceDataException; the inner finally
                    // closes the reader and the outer finally calls finish.
                    if (item.type != null && item.type.equals("governor")) {
                        throw new ServiceDataException(item);
                    }
                    // userMetadata items update the user and are never forwarded to a section. A
                    // user with a uid takes the state revision and account lists; a user without
                    // one takes a positive userid as its uid.
                    if (item.type != null && item.type.equals("userMetadata")) {
                        if (user.hasUid()) {
                            if (item.stats.stateRevisions != null
                                    && item.stats.stateRevisions.user != null) {
                                resetState = Integer.parseInt(item.stats.stateRevisions.user);
                            }
                            user.updateAccounts(item.stats.myServices,
                                    item.stats.myReadLaterServices);
                        } else {
                            if (item.stats.userid > 0) {
                                user.setUid(String
                                        .valueOf(item.stats.userid));
                                uidAssigned = true;
                            }
                        }
                        continue;
                    }
                    // Null children of albums and groups are dropped and counted, and an album or
                    // group left with no children is skipped entirely.
                    if ((item.isAlbum() || item.isGroup())
                            && item.innerItems != null) {
                        Iterator<FeedItem2> iter = item.innerItems.iterator();
                        while (iter.hasNext()) {
                            if (iter.next() == null) {
                                UsageEvent
                                        .trackCount("unwanted.FeedItem_subitem_null");
                                iter.remove();
                            }
                        }
                        if (item.innerItems.size() == 0) {
                            UsageEvent
                                    .trackCount("unwanted.FeedItem_subitem_all_null");
                            continue;
                        }
                    }

                    // Items are routed by their sectionId; ids that were not requested are logged
                    // and dropped.
                    SectionRequest sr = requests.get(item.sectionId);
                    if (sr == null) {
                        Logger.mainLogger.warn("Missing section for id: %s: %s", item.sectionId,
                                item);
                        continue;
                    }
                    ItemCallback callback = sr.callback;
                    // Any type containing meta marks a control item rather than content.
                    if (item.type != null && item.type.contains("meta")) {
                        // resetUser ends the task and relaunches first run without reading further
                        // items.
                        if (item.action != null
                                && item.action.equals("resetUser")) {
                            finish();
                            service.manager.relaunchFirstRun();
                            return;
                        }
                        // An invite with both a token and a magazine target is sent as a usage
                        // event and passed to the section's observers.
                        if (item.invite != null && item.invite.inviteToken != null
                                && item.invite.magazineTarget != null) {
                            UsageEvent evt = new UsageEvent("event");
                            evt.putData("id", "didReceiveContributorInvite");
                            evt.putData("sectionIdentifier",
                                    sr.section.getSectionKey());
                            evt.send();
                            sr.section.notifyObservers(SectionUpdateEvent.ACCEPT_INVITE, item.invite);
                        }
                        // End of stream for this section. A fresh load clears needsRefresh.
                        // Recording durationMs marks the section finished, so reportError skips it
                        // and finish counts it in the timing stats.
                        if (item.eos) {
                            if (!loadingMore) {
                                sr.section.needsRefresh = false;
                            }
                            callback.onItem(item);
                            sr.durationMs = System.currentTimeMillis()
                                    - startTime;
                            sr.section.setInProgress(false);
                            // Fresh loads of the cover stories section record their own load
                            // times. Other fresh loads record on-demand metrics only when exactly
                            // one section was queued outside on-demand mode. A load-more records
                            // its own pair, and item.time supplies the server-side time.
                            if (!loadingMore) {
                                long t = System.currentTimeMillis()
                                        - startTime;
                                if (item.sectionId != null
                                        && item.sectionId
                                                .equals("auth/flipboard/coverstories")) {
                                    UsageEvent.trackTiming(
                                            "cover_stories_load_time", t);
                                    UsageEvent.trackTiming(
                                            "cover_stories_load_server_time",
                                            item.time);
                                } else {
                                    if (sections.size() == 1
                                            && !sections.get(0).onDemand) {
                                        UsageEvent
                                                .trackTiming(
                                                        "section_load_on_demand_time",
                                                        t);
                                        UsageEvent
                                                .trackTiming(
                                                        "section_load_on_demand_server_time",
                                                        item.time);
                                    }
                                }
                            } else {
                                long t = System.currentTimeMillis()
                                        - startTime;
                                UsageEvent.trackTiming(
                                        "section_load_load_more", t);
                                UsageEvent.trackTiming(
                                        "section_load_load_more_server_time",
                                        item.time);
                            }
                            // Unless silent, each finished section sends one usage event with the
                            // time since t1 and the number of content items it received.
                            if (!silent) {
                                UsageEvent evt = new UsageEvent("section");
                                evt.duration = System.currentTimeMillis() - t1;
                                evt.putData("action", "load");
                                evt.putData("success", true);
                                evt.putData("sectionType", "feed");
                                evt.putData("sectionIdentifier",
                                        sr.section.getSectionId());
                                evt.putData("itemReceivedCount",
                                        sr.itemReceivedCount);
                                evt.putData("isLoadMore", loadingMore);
                                if (item.flavor != null) {
                                    evt.putData("strategy", item.flavor);
                                }
                                evt.send();
                            }
                        } else {
                            // Other meta items can retitle the section's feed from magazine data.
                            // They are passed on with a flag that is true when a non-null page key
                            // was sent.
                            Feed feed = sr.section.getSectionData();
                            if (feed != null && item.magazine != null) {
                                feed.feedType = item.magazine.feedTitle;
                                if (item.magazine.title != null) {
                                    feed.title = item.magazine.title;
                                }
                            }
                            callback.onItemChanged(item, last != null);
                        }
                        continue;
                    } else {
                        // An item with no type is an abbreviated reference to one announced in the
                        // request body, and is replaced by the local full item. If that id is
                        // unknown, the abbreviated item is passed on as received.
                        boolean isAbbreviated = item.type == null;
                        if (isAbbreviated) {
                            FeedItem2 fullItem = abbrevItems
                                    .get(item.id);
                            if (fullItem == null) {
                                Logger.mainLogger.warn("missing item for abbrev item: %s", item);
                            } else {
                                item = fullItem;
                            }
                        }
                        // Feeds the itemReceivedCount reported in the section usage event at end
                        // of stream.
                        sr.itemReceivedCount++;
                        callback.onItemUpdated(item, isAbbreviated);
                    }
                }
            } finally {
                // After a cancel, the reader has already been handed to closeAsync, so it is
                // neither closed here nor its count recorded.
                if (!cancelled && reader != null) {
                    lastResponseCount = reader.count;
                    reader.close();
                }
            }
            // A user state revision from the server triggers refreshSyncState; otherwise a newly
            // assigned uid triggers a sync. Both run only after the loop exits normally, whether
            // at end of stream or on cancel.
            if (resetState != 0) {
                user.refreshSyncState(resetState);
            } else if (uidAssigned) {
                user.syncAfterStateChange((Condition) null);
            }
        } catch (NetworkException e) {
            // Errors that arrive after a cancel are dropped without being reported.
            if (cancelled) {
                return;
            }
            reportError(e);
        } catch (IOException e) {
            if (cancelled) {
                return;
            }
            reportError(e);
        } finally {
            // Every path, including the early returns above, ends here, so each queued section's
            // in-progress flag is cleared.
            finish();
        }
    }

    /**
     * Only sections still without durationMs, meaning no end-of-stream item has arrived for them
     * yet, receive the exception.
     */
    private void reportError(Exception e) {
        for (SectionRequest section : sections) {
            if (section.durationMs == 0) {
                section.callback.onException(e);
            }
        }
    }
}
