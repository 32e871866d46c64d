/*
 * Routes app usage events to one static analytics backend, filtering and counting them along the
 * way. init builds the backend from saved settings and starts it. track drops housekeeping events,
 * renames the rest and passes their data to sendEvent. flushEvents dispatches queued hits and
 * resets the counter. The static fields are shared state: instance stays null when analytics is
 * off, and every public entry point checks it first, so calls before init or after shutdown do
 * nothing. shutdown stores the event count so the next init resumes from it.
 */
package flipboard.io;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import flipboard.app.FlipboardApplication;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import android.content.BroadcastReceiver;
import flipboard.util.StringUtil;

/**
 * Abstraction layer for collecting data about the app and sending it somewhere useful.
 */
public abstract class AnalyticsService {
    public static final Logger log = Logger.getLogger("analytics");
    /**
     * Null until init succeeds; start or shutdown may set it back to null, which turns every
     * static entry point into a no-op.
     */
    static AnalyticsService instance;

    protected static Context context;
    /**
     * Seeded from excludedKeys by init and grown by containsUrl; isTrackedKey answers true for any
     * key in it.
     */
    protected static Set<String> trackedKeys;
    protected static final String[] excludedKeys = {"sectionIdentifier", "sourceURL", "sourceMagazineURL", "magStats"};
    protected static boolean filterEnabled = true;
    protected static String testGroup = "";
    /**
     * Events sent since the last successful dispatch; shutdown persists it and init reloads it, so
     * the count spans app restarts.
     */
    protected static int accumulatedEvents;

    /**
     * Zero means a flush may be tried; values 1 to 10 count events dropped after a failed flush
     * once 120 or more events are queued.
     */
    protected static int dispatchSkipCount = 0;

    public static void init() {
        // Builds with this flag never create a backend, so instance stays null and all tracking is
        // skipped.
        if (FlipboardManager.isChinaBuild) {
            return;
        }

        // Repeated calls do nothing while a backend exists.
        if (instance == null) {
            context = FlipboardApplication.sInstance;

            SharedPreferences prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
            int trackerKey = prefs.getInt("analytics_tracker", -1);
            accumulatedEvents = prefs.getInt("analytics_accumulated_events", 0);

            // a tracker value of 1 disables the analytics tracker
            if (trackerKey != 1) {
                instance = new GoogleAnalyticsService();
                // Stores 0 so the setting exists from now on; the referrer receiver below reads
                // the same key.
                AndroidUtil.applyPreferences(prefs.edit().putInt("analytics_tracker", 0));

                trackedKeys = new HashSet<String>();
                for (String excludedKey : excludedKeys) {
                    trackedKeys.add(excludedKey);
                }

                // start may set instance back to null when no tracking id applies, so callers must
                // recheck instance after init.
                instance.start(context);
            }
        }
    }

    public static void shutdown() {
        if (instance != null) {
            instance.stop();
            instance = null;
            // Persists the counter for the next init; skipped when no backend ran.
            AndroidUtil.applyPreferences(context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).edit().putInt("analytics_accumulated_events", accumulatedEvents));
        }
    }

    /**
     * If the provided intent has a referrer in it, track it with GAT
     *
     * @param intent the intent to inspect
     */
    public static void trackReferrer(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            boolean track = true;
            String referrer = data.getQueryParameter("referrer");
            if (referrer == null) {
                track = false;
            }
            if (track) {
                // A referrer can arrive before init, so the backend is created on demand; it may
                // still be null afterwards.
                if (instance == null) {
                    init();
                }
                if (instance != null) {
                    // Passes the referrer to the backend; the boolean result is not used.
                    instance.isSendable(data.getQueryParameter("referrer"));
                }
            }
        }
    }

    /**
     * Sends a usage event to the analytics service.
     *
     * @param event the usage event
     */
    public static void track(UsageEvent event) {
        boolean enableEvent;
        if (instance == null) {
            return;
        }
        String eventType = event.interactionType;
        // section loads and housekeeping events are not sent
        if ((eventType.equals("section") && event.interactionData.containsKey("action") && event.interactionData.get("action").equals("load"))
                || eventType.equals("settings") || eventType.equals("appwidget") || eventType.equals("user-notification")) {
            enableEvent = false;
        } else if (eventType.equals("incompatible") || eventType.equals("hockeyapp")) {
            enableEvent = false;
        } else {
            enableEvent = true;
        }

        if (!enableEvent) {
            return;
        }

        // With filterEnabled false every event passes; otherwise only events whose sent flag is
        // set.
        if (!filterEnabled || (filterEnabled && event.sent)) {
            JsonObject data = event.interactionData;
            String type = event.interactionType;
            // Integer division truncates, e.g. a duration of 2500 becomes 2.
            int duration = (int) (event.duration / 1000);

            // From 100 to 119 queued events a flush is tried and the event is sent whatever the
            // result; from 120 on the event is dropped unless a flush succeeds.
            if (accumulatedEvents >= 100) {
                if (accumulatedEvents < 120) {
                    flushEvents();
                } else {
                    // After a failed flush the count runs 1 to 10 and then back to 0, dropping ten
                    // events before the next flush attempt.
                    if (dispatchSkipCount != 0) {
                        dispatchSkipCount = dispatchSkipCount == 10 ? 0 : dispatchSkipCount + 1;
                        return;
                    } else {
                        if (!flushEvents()) {
                            Logger.mainLogger.warn("accumulated %s events and dispatch failed, not sending up");
                            dispatchSkipCount = 1;
                            return;
                        }
                    }
                }
            }

            if (type.equals("event") || type.equals("navigation") || type.equals("section")) {
                String evtName = new String(type);
                // The copy lets the id, type or action key be removed without changing the
                // caller's event data.
                JsonObject dataCopy = new JsonObject(data);
                type = evtName;

                if (type.equals("event")) {
                    // Example: an event whose id is tap is sent as "event: tap", and id is dropped
                    // from the data.
                    type = "event: " + dataCopy.getString("id");
                    dataCopy.remove("id");
                } else if (type.equals("navigation")) {
                    type = "navigation: " + dataCopy.getString("type");
                    dataCopy.remove("type");
                } else if (type.equals("section")) {
                    type = "section: " + dataCopy.getString("action");
                    dataCopy.remove("action");
                }

                instance.sendEvent(type, dataCopy, duration);
            } else {
                instance.sendEvent(type, data, duration);
            }

            // Counted only for events actually handed to the backend; this count drives the flush
            // thresholds above.
            accumulatedEvents++;
        }
    }

    /**
     * Checks if data sent to analytics service is allowed.
     *
     * @param key   event key.
     * @param value event value.
     * @return true if event key is allowed.
     */
    public static boolean isAllowed(String key, Object value) {
        // sendEvent skips entries for which this returns true. With isFlipsterEnabled and usage
        // logging on, a key not yet in trackedKeys is scanned for URLs and remembered if one is
        // found; otherwise isTrackedKey alone decides.
        boolean containsUrl = true;
        if (FlipboardManager.instance.isFlipsterEnabled && Logger.getLogger("usage").isEnabled()) {
            if (!isTrackedKey(key, value)) {
                containsUrl = containsUrl(key, value, true);
            }
        } else {
            containsUrl = isTrackedKey(key, value);
        }
        return containsUrl;
    }

    private static boolean isTrackedKey(String key, Object value) {
        boolean containsKey = false;
        // Both null gives false, exactly one null gives true, and two non-null values give true
        // only when the key is in trackedKeys.
        if (key != null || value != null) {
            if (key != null && value != null) {
                if (trackedKeys.contains(key)) {
                    containsKey = true;
                }
            } else {
                //In order to get to this point, one must be null and one not null.
                containsKey = true;
            }
        }
        return containsKey;
    }

    private static boolean containsUrl(String key, Object value, boolean clearContent) {
        // Numbers and booleans are never treated as URLs.
        if (value instanceof Number || value instanceof Boolean) {
            return false;
        }

        if (value instanceof JsonObject) {
            for (Map.Entry<String, Object> sub : ((JsonObject) value).entrySet()) {
                // Nested keys are checked with clearContent false, so only the outermost key is
                // added to trackedKeys.
                if (containsUrl(sub.getKey(), sub.getValue(), false)) {
                    log.warn("[AnalyticsService] We found a url in a FLObject key %s, value: %s", key, value);
                    if (clearContent) {
                        trackedKeys.add(key);
                    }
                    return true;
                }
            }

            return false;
        }

        String valueString = value.toString();
        // Both the raw text and its URL-decoded form are matched, so a URL with escaped characters
        // is still caught.
        if (AndroidUtil.urlPattern.matcher(valueString).matches() || AndroidUtil.urlPattern.matcher(decodeOrSelf(valueString)).matches()) {
            log.warn("[AnalyticsService] We found a url in key %s, value: %s", key, value);
            if (clearContent) {
                trackedKeys.add(key);
            }
            return true;
        } else {
            return false;
        }
    }

    private static String decodeOrSelf(String valueString) {
        try {
            // The single-argument decode uses the platform default charset and throws
            // IllegalArgumentException on a malformed escape such as a trailing %; the input is
            // then returned unchanged.
            return URLDecoder.decode(valueString);
        } catch (IllegalArgumentException e) {
            return valueString;
        }
    }

    public static boolean flushEvents() {
        boolean result = false;
        // The counter is reset only when the backend reports a successful dispatch, so after a
        // failed flush the thresholds in track stay in effect.
        if (instance != null && instance.dispatch()) {
            result = true;
            accumulatedEvents = 0;
        }

        return result;
    }

    public abstract void start(Context context);

    public abstract void stop();

    public abstract void sendEvent(String type, JsonObject data, int duration);

    public abstract boolean isSendable(String referrer);

    /**
     * flushEvents resets the counter only when this returns true.
     */
    public abstract boolean dispatch();

    /**
     * Receives the Google Analytics referrer broadcast intent.
     */
    public static class FLAnalyticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
            // A first install stores the plain marker; a later one keeps the earlier value, e.g. a
            // stored value v becomes playStoreInstall_overrode_v.
            if (!prefs.contains("installed_version")) {
                AndroidUtil.applyPreferences(prefs.edit().putString("installed_version", "playStoreInstall"));
            } else {
                //There was a version installed BEFORE this was installed, save that as well.
                AndroidUtil.applyPreferences(prefs.edit().putString("installed_version", StringUtil.format("%s_%s_%s", "playStoreInstall", "overrode", prefs.getString("installed_version", null))));
            }

            if (FlipboardManager.instance != null) {
                FlipboardManager.instance.clearInstalledVersion();
            }

            // Same setting as init: a stored 1 keeps the broadcast from reaching the analytics
            // library's receiver; library failures are logged, not rethrown.
            if (prefs.getInt("analytics_tracker", -1) != 1) {
                try {
                    new com.google.android.apps.analytics.AnalyticsReceiver().onReceive(context, intent);
                } catch (Exception ex) {
                    Logger.mainLogger.error(ex);
                }
            }
        }
    }
}
