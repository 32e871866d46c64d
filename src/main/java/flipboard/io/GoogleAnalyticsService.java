/*
 * Backend for AnalyticsService built on the Google Analytics tracker library. start places the
 * device in one of two experiment buckets by its udid, picks a tracking id and sets up the session
 * and key lists. A device in neither bucket clears the static instance, which turns analytics off.
 * sendEvent turns each event's data into an action and label string and sets custom variables
 * before tracking an event and a page view, while dispatch and stop push queued hits out.
 */
package flipboard.io;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import flipboard.experiment.ExperimentBucket;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class GoogleAnalyticsService extends AnalyticsService {
    private static final String[] allowedKeyNames = {"OS", "OSVersion", "deviceModel", "deviceVersion",
            "variant", "currentViewIndex", "beginSessionFavoritesCount", "appVersion", "numSelections",
            "name", "tap", "sectionType", "pageCount", "itemFlipCount", "flipCount", "maxSectionDepth",
            "source", "system", "selectionPath", "thread", "totalDuration", "totalFlipCount", "screen",
            "totalItemsViewed", "screensize", "screensize-aspectratio", "websize", "websize-aspectratio",
            "viewport", "viewport-aspectratio", "sectionTitle", "itemReceivedCount"};

    private static final String[] unsupportedIdNames = {"Ads Unsupported"};
    /**
     * Built by start; keys in it never become the action or label. Null when start found no
     * tracking id.
     */
    private Set<String> allowedKeySet;
    /**
     * id values listed here are also kept out of the action and label.
     */
    private Set<String> unsupportedIds;

    @Override
    public final void start(Context ctx) {
        String uuid = FlipboardManager.instance.getUdid();

        String trackingId = null;

        boolean inGroup1 = ExperimentBucket.isInBucket(1, uuid, 100, 1, 10);
        boolean inGroup2 = ExperimentBucket.isInBucket(1, uuid, 100, 11, 20);
        // The first bucket leaves filterEnabled as it is; the second turns it off, so track then
        // sends events regardless of their sent flag.
        if (inGroup1) {
            FlipboardManager.instance.setExperimentGroup(1, 1);
            trackingId = "UA-00000000-1";
        } else if (inGroup2) {
            FlipboardManager.instance.setExperimentGroup(1, 2);
            trackingId = "UA-00000000-2";
            filterEnabled = false;
        }

        if (trackingId != null) {
            // Fallbacks used when the package lookup fails.
            String versionName = "";
            String versionCode = "0";
            try {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                        ctx.getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = Integer.toString(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                log.warn(e);
            }
            GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
            tracker.setProductVersion(versionName, versionCode);
            tracker.setDebug(false);
            tracker.setDryRun(false);
            tracker.startNewSession(trackingId, ctx);

            allowedKeySet = new HashSet<String>();
            for (String allowedKeyName : allowedKeyNames) {
                allowedKeySet.add(allowedKeyName);
            }

            unsupportedIds = new HashSet<String>();
            for (String allowedKeyName : unsupportedIdNames) {
                unsupportedIds.add(allowedKeyName);
            }

            // Track build variant
            if (FlipboardManager.isChinaBuild) {
                tracker.setCustomVar(1, "variant", "china");
            } else {
                // non-china
                tracker.setCustomVar(1, "variant", null);
            }

            // Custom var slot 2 tracks the test group.
            tracker.setCustomVar(2, "test", testGroup);
        } else {
            // no tracker available
            instance = null;
        }
    }

    @Override
    public final void stop() {
        // Ends the session first; flushEvents then tries to send whatever is still queued.
        GoogleAnalyticsTracker.getInstance().stopSession();
        flushEvents();
    }

    @Override
    public final void sendEvent(String type, JsonObject data, int duration) {
        // Slot 5 carries the interaction type; slots 1 and 2 were set in start, and slot 4 is set
        // below for each event.
        GoogleAnalyticsTracker.getInstance().setCustomVar(5, "interactionType", type);

        int count = 0;
        String action = null;
        String label = null;
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // Entries that isAllowed approves are skipped, as are listed keys and listed ids
            // below; only the remaining entries can fill the action and label.
            if (isAllowed(entry.getKey(), entry.getValue())) {
                continue;
            }

            String key = entry.getKey();
            Object value = entry.getValue();
            boolean allowed;
            if (key.equals("id") && value != null && unsupportedIds.contains(value.toString())) {
                allowed = true;
            } else {
                allowed = allowedKeySet != null ? allowedKeySet.contains(key) : false;
            }

            if (allowed) {
                continue;
            }

            // The first remaining entry becomes the action and the second the label, then the loop
            // stops; e.g. entries a=x and b=y give action a:x and label b:y, in the entry set's
            // iteration order.
            if (count == 0) {
                action = entry.getKey() + ":" + entry.getValue().toString();
            }

            if (count == 1) {
                label = entry.getKey() + ":" + entry.getValue().toString();
                break;
            }
            count++;
        }

        boolean viewingEdition = (FlipboardManager.instance != null && FlipboardManager.instance
                .currentEdition != null);
        GoogleAnalyticsTracker.getInstance().setCustomVar(4, "cgEdition",
                (viewingEdition ? FlipboardManager.instance.currentEdition.id : ""));

        // With no remaining entries the action is an empty string and the label stays null; a page
        // view under the same name is tracked as well.
        GoogleAnalyticsTracker.getInstance().trackEvent(type, action == null ? "" : action,
                label, duration);
        GoogleAnalyticsTracker.getInstance().trackPageView(type);
    }

    @Override
    public final boolean dispatch() {
        boolean result = false;
        try {
            // Library exceptions are logged and reported as false, which keeps the accumulated
            // counter from being reset.
            result = GoogleAnalyticsTracker.getInstance().dispatch();
        } catch (Exception ex) {
            Logger.mainLogger.error(ex);
        }
        return result;
    }

    @Override
    public final boolean isSendable(String referrer) {
        return GoogleAnalyticsTracker.getInstance().setReferrer(referrer);
    }
}
