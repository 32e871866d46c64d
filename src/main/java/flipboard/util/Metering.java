/*
 * Tracks free article reads per service in a SharedPreferences file named "shared_prefs_metering_"
 * plus the service id. Each file holds a read timestamp keyed by the article URL with its scheme
 * removed, plus "items_read_this_period" and "start_of_period". recordRead adds entries, and
 * getItemsReadThisPeriod clears the count and start once the period rolls over. getMeteringState
 * uses both to allow, count or block an article, and getMeterScript turns the count into a
 * JavaScript snippet. ensurePrefs must run before any preferencesByService lookup, because the map
 * and its entries are created lazily.
 */
package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts the articles read from metered services and builds the meter message
 * showing how many of them the user has read this period.
 */
public final class Metering {

    static Logger LOG = Logger.getLogger("metering");
    public static Map<String, SharedPreferences> preferencesByService;

    public static void clearMetering(Context context, String service) {
        ensurePrefs(context, service);
        preferencesByService.get(service).edit().clear().commit();
    }

    /**
     * Returns null, meaning no meter message, for items that are not featured, have no section
     * config, or whose user holds a premium account.
     */
    public static String getMeterScript(Context context, final FeedItem2 item) {
        if (item.isFeatured) {
            final ServiceConfig config = item.getSectionObject();
            if (config != null) {
                // The account is looked up by the config's fallbackName here, whereas
                // getMeteringState always looks up "nytimes".
                Account currentAccount = FlipboardManager.instance.getCurrentUser().findAccountByName(config.fallbackName);
                if (currentAccount == null || !currentAccount.isPremium()) {
                    // user has no premium account for the pertinent service
                    int itemsRead = getItemsReadThisPeriod(context, item.sectionId2);

                    // count this article too if it has not been read yet
                    ensurePrefs(context, item.sectionId2);
                    SharedPreferences p = preferencesByService.get(item.sectionId2);
                    if (!p.contains(stripPrefix(item.sourceDomainUrl))) {
                        // Counts the article being opened before recordRead stores it. For
                        // example, with 3 reads stored and an unread article, the message shows 4.
                        itemsRead += 1;
                    }

                    ServiceConfig serviceConfig = item.getSectionObject();
                    if (serviceConfig != null) {
                        String roadblockText = getRoadblockStatus(serviceConfig);
                        if (roadblockText != null && itemsRead > 0) {
                            // The count is capped at retryCount, so with retryCount 10 and 12
                            // reads the status is formatted with (10, 10).
                            return StringUtil.format("window.flipboardMagazineData = { \"meterMessage\": \"%s\" };",
                            		StringUtil.format(roadblockText, Math.min(itemsRead, config.retryCount), config.retryCount));
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String getRoadblockExplanation(ServiceConfig config) {
        // A null or "day" cacheUnit picks the day text, "week" picks the week text, and any other
        // value falls back to the month text.
        if (config.cacheUnit == null || config.cacheUnit.equals("day")) {
            return FlipboardManager.instance.resolve("NYTMeteringRoadblockExplanationDay");
        } else if (config.cacheUnit.equals("week")) {
            return FlipboardManager.instance.resolve("NYTMeteringRoadblockExplanationWeek");
        } else {
            return FlipboardManager.instance.resolve("NYTMeteringRoadblockExplanationMonth");
        }
    }

    public static String getRoadblockStatus(ServiceConfig config) {
        if (config.cacheUnit == null || config.cacheUnit.equals("day")) {
            return FlipboardManager.instance.resolve("NYTMeteringStatusDay");
        } else if (config.cacheUnit.equals("week")) {
            return FlipboardManager.instance.resolve("NYTMeteringStatusWeek");
        } else {
            return FlipboardManager.instance.resolve("NYTMeteringStatusMonth");
        }
    }

    public static MeteringState getMeteringState(Context context, FeedItem2 item) {
        MeteringState meteringState = MeteringState.NONE;
        // Only featured items from the "nytimes" section are metered. A null item and every other
        // item get FULL.
        if (item != null && item.isFeatured && item.sectionId2 != null && item.sectionId2.equals("nytimes")) {
            FlipboardManager fm = FlipboardManager.instance;
            Account currentAccount = fm.getCurrentUser().findAccountByName("nytimes");
            if (currentAccount != null && currentAccount.isPremium()) {
                meteringState = MeteringState.FULL;
            } else {
                // check if this article has already been read and is within cache TTL again
                ensurePrefs(context, item.sectionId2);
                ServiceConfig serviceConfig = fm.getServiceConfig(item.sectionId2);
                SharedPreferences p = preferencesByService.get(item.sectionId2);

                String sourceUrl = stripPrefix(item.sourceDomainUrl);
                if (p.contains(sourceUrl)) {
                    // we've already read this article
                    long timestampRead = p.getLong(sourceUrl, -1);
                    long elapsed = System.currentTimeMillis() - timestampRead;

                    // An expired entry is removed, so opening that article again counts as a new
                    // read.
                    if (elapsed > serviceConfig.cacheTtlMillis * 1000L) {
                        AndroidUtil.applyPreferences(p.edit().remove(sourceUrl));
                    } else {
                        meteringState = MeteringState.FULL;
                    }
                }

                // if not, check if the user has hit the threshold this period
                int itemsRead = getItemsReadThisPeriod(context, item.sectionId2);
                // With retryCount 10, 9 reads gives COUNTED and 10 leaves NONE, which blocks the
                // article. A previously read article still within its TTL stays FULL whatever the
                // count.
                if (meteringState == MeteringState.NONE && itemsRead < serviceConfig.retryCount) {
                    // user has not hit the max # of free articles
                    meteringState = MeteringState.COUNTED;
                }
            }
        } else {
            meteringState = MeteringState.FULL;
        }
        return meteringState;
    }

    public static void recordRead(Context context, FeedItem2 item) {
        // Unlike getMeteringState, this method does not check the service or the account: any
        // featured item with a section config is recorded.
        if (!item.isFeatured || item.getSectionObject() == null) {
            return;
        }

        ensurePrefs(context, item.sectionId2);
        SharedPreferences p = preferencesByService.get(item.sectionId2);

        String sourceUrl = stripPrefix(item.sourceDomainUrl);
        // Repeat reads change nothing, not even the stored timestamp, so the TTL runs from the
        // first read.
        if (!p.contains(sourceUrl)) {
            // First read of this article in the period: increment the count.
            int totalItemsRead = getItemsReadThisPeriod(context, item.sectionId2);
            totalItemsRead += 1;
            SharedPreferences.Editor edit = p.edit();
            edit.putInt("items_read_this_period", totalItemsRead);
            long timestamp = System.currentTimeMillis();
            edit.putLong(sourceUrl, timestamp);
            // The period starts at the first read recorded after a reset, not at a calendar
            // boundary.
            if (!p.contains("start_of_period")) {
                edit.putLong("start_of_period", timestamp);
            }
            AndroidUtil.applyPreferences(edit);
        }
    }

    private static void ensurePrefs(Context context, String sectionId2) {
        if (preferencesByService == null) {
            preferencesByService = new HashMap<String,SharedPreferences>(10);
        }
        // Each service's preferences file is opened once and then reused from the map.
        if (!preferencesByService.containsKey(sectionId2)) {
            SharedPreferences stored = context.getSharedPreferences("shared_prefs_metering_" + sectionId2, Context.MODE_PRIVATE);
            preferencesByService.put(sectionId2, stored);
        }
    }

    /**
     * Get the number of items read for the currently specified calendar period. This method
     * will clear out the total if the current date is within a new interval.
     *
     * @param context The current application/activity context
     * @param sectionId2 The service whose count is returned
     * @return The total number of articles read so far this period.
     */
    public static int getItemsReadThisPeriod(Context context, String sectionId2) {
        ensurePrefs(context, sectionId2);
        SharedPreferences p = preferencesByService.get(sectionId2);
        if (p.contains("start_of_period")) {

            long startMillis = p.getLong("start_of_period", 0);
            ServiceConfig config = FlipboardManager.instance.getServiceConfig(sectionId2);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startMillis);
            Calendar d = Calendar.getInstance();

            int field;
            if (config.cacheUnit == null || config.cacheUnit.equals("day")) {
                field = Calendar.DAY_OF_YEAR;
            } else if (config.cacheUnit.equals("week")) {
                field = Calendar.WEEK_OF_YEAR;
            } else {
                field = Calendar.MONTH;
            }

            // This is the difference within the current year, not a count since the epoch. For
            // example, with cacheUnit "week" and cacheCount 1, a start in week 10 and now in week
            // 11 gives 1, which resets the count.
            int countPeriodsSinceEpoch = d.get(field) - c.get(field);
            long cacheUnitCount = config.cacheCount;
            // Any change of year also resets the count. A period started on 31 December therefore
            // ends on 1 January, even though the day-of-year difference is negative.
            if (countPeriodsSinceEpoch >= cacheUnitCount || d.get(Calendar.YEAR) > c.get(Calendar.YEAR)) {
                // The period is over. Reset/clear the "start_of_period" key and "items_read_this_period".
                AndroidUtil.applyPreferences(p.edit().remove("start_of_period").remove("items_read_this_period"));
            }
        }
        // Per-article timestamps survive the reset, so articles already read do not count again
        // until their TTL removal.
        return p.getInt("items_read_this_period", 0);
    }

    private static String stripPrefix(String url) {
        if (url == null) return null;
        // strip away the scheme
        int schemeEnd = url.indexOf(':');
        if (schemeEnd > 0) {
            url = url.substring(schemeEnd);
        }
        return url;
    }

    public static void trackEvent(LoginSource origin, String serviceName, ExitPath exitPath) {
        UsageEvent event = new UsageEvent("event");
        // Sends the SocialLoginOrigin constant itself, not its usage name.
        event.putData("id", origin.getOrigin());
        event.putData("service", serviceName);
        if (exitPath != null) {
            event.putData("exitPath", exitPath);
        }
        event.send();
    }
}
