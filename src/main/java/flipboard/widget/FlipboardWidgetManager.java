/*
 * Keeps the shared state behind the home-screen widgets: the cover section it observes, a saved
 * list of item ids already shown, the cached widget count and the refresh alarm interval. Section
 * update events and the network and section-reset listeners lead to updateWidgets, which sends an
 * ACTION_APPWIDGET_UPDATE broadcast to each small and medium widget instance. findNextItem picks
 * the next unseen, suitable item whose images are ready and records its loader per slot. Used ids
 * live in an ordered list and a set that must change together, and are saved as JSON in the
 * "widget_state" preferences. AlarmReceiver triggers periodic refreshes at the interval stored in
 * seconds under "widget_updates".
 */
package flipboard.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import flipboard.activities.WidgetConfigActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.json.ApiReader;
import flipboard.json.JsonSerializer;
import flipboard.model.FeedItem2;
import flipboard.model.UsageSource;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.Logger;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.content.BroadcastReceiver;

/**
 * Manages loading of feed items for widgets.
 */
public final class FlipboardWidgetManager implements Observer {
    static Logger log = Logger.getLogger("widget");
    static FlipboardWidgetManager instance;

    /**
     * Ids in the order they were marked, oldest first; trimUsedIds removes from the front, so
     * order decides which items become eligible again first.
     */
    private final List<String> usedIds;
    /**
     * Mirror of usedIds for fast membership checks in findNextItem; every add or remove must touch
     * both collections.
     */
    private final Set<String> usedIdSet;
    /**
     * -1 means not yet counted, in which case getWidgetCount asks AppWidgetManager; otherwise it
     * is the value last passed to saveWidgetCount.
     */
    private int widgetCount = -1;
    private SharedPreferences prefs;

    /*package*/ long lastUpdateTime;

    private final Context context;
    /*package*/ Section section;
    /*package*/ long lastAttemptTime;
    /**
     * Loader last chosen for each widget slot, replaced on each successful findNextItem call for
     * that slot.
     */
    private HashMap<Integer,WidgetItemLoader> itemsByIndex;

    /*package*/ boolean pendingUpdate;
    /*package*/ boolean exceptionSeen;

    /**
     * Synchronized so that concurrent first calls build only one instance; construction needs
     * FlipboardManager's current user to exist.
     */
    public static synchronized FlipboardWidgetManager getInstance() {
        if (instance == null) {
            instance = new FlipboardWidgetManager(FlipboardApplication.sInstance);
        }
        return instance;
    }

    private FlipboardWidgetManager(Context context) {
        this.context = context;
        this.usedIds = new ArrayList<String>();
        this.usedIdSet = new HashSet<String>();
        this.prefs = context.getSharedPreferences("widget_state", Context.MODE_PRIVATE);

        // 5 * 60 minutes, so the last attempt starts out five hours before construction.
        this.lastAttemptTime = System.currentTimeMillis() - 5 * 60 * DateUtils.MINUTE_IN_MILLIS;
        // A missing key yields -1, so the first getWidgetCount call counts the live widget ids.
        this.widgetCount = prefs.getInt("widget_count", -1);
        this.itemsByIndex = new HashMap<Integer, WidgetItemLoader>();
        loadUsedIds();
        section = FlipboardManager.instance.getCurrentUser().getCoverSection();
        // Observing the cover section lets its END_UPDATE events refresh the widgets;
        // SectionsResetListener moves this observer when sections are reset.
        section.addObserver(this);
        FlipboardManager.instance.addObserver(new SectionsResetListener(this));
        NetworkManager.instance.addConnectivityListener(new NetworkRestoreListener(this));
        // The alarm is re-armed at start-up only when widgets exist; this may trigger a live count
        // through getWidgetCount.
        if (getWidgetCount() > 0) {
            scheduleWithStoredInterval();
        }
    }

    public final int getWidgetCount() {
        if (widgetCount == -1) {
            // countWidgetIds stores a value of at least 0 through saveWidgetCount, so this count
            // runs only once until the field is reset.
            countWidgetIds();
        }
        return widgetCount;
    }

    /*package*/ final void countWidgetIds() {
        int count = 0;
        Class<?>[] widgetClasses = {
                FlipboardWidgetSmall.class,
                FlipboardWidgetMedium.class
        };
        // Sums the instances of both widget providers, e.g. 2 small and 1 medium gives 3.
        for (Class<?> widgetClass : widgetClasses) {
            int[] ids = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, widgetClass));
            count += ids.length;
        }
        saveWidgetCount(count);
    }

    /**
     * Negative counts become 0, and nothing is written unless the count changed. A count of 0
     * removes the key, so a later start reads -1 and counts again.
     */
    private void saveWidgetCount(int count) {
        if (count < 0) {
            count = 0;
        }
        if (widgetCount != count) {
            log.debug("Widget count is now %d", count);
            widgetCount = count;
            if (count == 0) {
                prefs.edit().remove("widget_count").commit();
            } else {
                prefs.edit().putInt("widget_count", count).commit();
            }
        }
    }

    /*package*/ final WidgetItemLoader getItem(int index) {
        return itemsByIndex.get(index);
    }

    static boolean isUpdateAllowed() {
        // No widget updates while the current user is on first run; SectionsResetListener cancels
        // the alarm in that case.
        return !FlipboardManager.instance.getCurrentUser().isFirstRun();
    }

    @Override
    public final void onEvent(Object src, Object which, Object extra) {
        Section section = (Section) src;
        SectionUpdateEvent event = (SectionUpdateEvent) which;
        log.debug("WidgetManager got event from section %s: %s, exceptionSeen=%s", section, event, exceptionSeen);
        // An EXCEPTION event marks the running update as failed. The END_UPDATE that follows only
        // clears the flag, so widgets refresh only after an update that ended without an exception
        // and left loaded items.
        if (section == this.section && event == SectionUpdateEvent.EXCEPTION) {
            exceptionSeen = true;
        }
        if (section == this.section && event == SectionUpdateEvent.END_UPDATE) {
            if (exceptionSeen) {
                exceptionSeen = false;
            } else if (section.hasLoadedItems()) {
                updateWidgets(false);
            }
        }
    }

    /**
     * Synchronized with findNextItem and getSection so the list and the set are emptied together;
     * saving the empty list makes every item eligible again after a restart.
     */
    final synchronized void clearUsedIds() {
        log.debug("Clearing used IDs");
        usedIds.clear();
        usedIdSet.clear();
        saveUsedIds();
    }

    public final void refresh() {
        updateWidgets(false);
    }

    final int updateWidgets(boolean forceUpdate) {
        log.debug("Updating widgets with forceUpdateCache=%s", forceUpdate);
        // Unless forced, runs only when lastUpdateTime is more than 60 seconds old. On return it
        // gives the number of instances that got a broadcast, also saved as the widget count, or
        // -1 when skipped; AlarmReceiver treats 0 as no widgets left.
        if (forceUpdate || lastUpdateTime < System.currentTimeMillis() - 60 * DateUtils.SECOND_IN_MILLIS) {
            int widgetCount = 0;
            Class<?>[] widgetClasses = {
                    FlipboardWidgetSmall.class,
                    FlipboardWidgetMedium.class
            };
            for (Class<?> widgetClass : widgetClasses) {
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, widgetClass));
                for (int id : ids) {
                    log.debug("Sending update for %s #%d", widgetClass.getName(), id);

                    Intent updateCacheIntent = new Intent(context, widgetClass);
                    // Each instance gets its own broadcast carrying a one-element id array.
                    updateCacheIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
                    updateCacheIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    context.sendBroadcast(updateCacheIntent);
                    widgetCount++;
                }
            }
            saveWidgetCount(widgetCount);
            return widgetCount;
        } else {
            if (!forceUpdate) {
                log.debug("Not eligible to update widgets at this time");
            }
            return -1;
        }
    }

    public final synchronized Section getSection() {
        if (section != null) {
            // Starts loading items when the cover section has none, so later calls can find items.
            if (section.getItems() == null || section.getItems().size() == 0) {
                FlipboardManager.instance.getCurrentUser().loadSectionItems(section);
            }
        }
        // Once more than 20 ids are used, trims up to 10 of the oldest: with 21 ids, min(10, 21 /
        // 2) = 10 are removed, leaving 11.
        if (usedIds.size() > 20) {
            trimUsedIds(10);
        }
        return section;
    }

    private void trimUsedIds(int trimCount) {
        log.debug("Trimming up to %s used ids", trimCount);
        if (usedIds.size() > 0) {
            // Removes at least one id and at most half the list, capped at trimCount: size 21 with
            // trimCount 10 gives max(1, min(10, 10)) = 10; size 3 with trimCount 0 gives max(1,
            // min(0, 1)) = 1.
            int numToRemove = Math.max(1, Math.min(trimCount, usedIds.size() / 2));
            // subList is a view of the front of usedIds; the set entries must be removed before
            // sublist.clear() drops those ids from the list itself.
            List<String> sublist = usedIds.subList(0, numToRemove);
            log.debug("Removing %s used ids: total is now %s", sublist.size(), usedIds.size());
            for (String id : sublist) {
                usedIdSet.remove(id);
            }
            sublist.clear();
            saveUsedIds();
        }
    }

    /**
     * Flattens groups recursively into plain items and drops albums at every depth.
     */
    private void collectItems(List<FeedItem2> items, List<FeedItem2> sectionItems) {
        for (FeedItem2 item : sectionItems) {
            if (item.isGroup()) {
                collectItems(items, item.childItems);
            } else if (!item.isAlbum()) {
                items.add(item);
            }
        }
    }

    /**
     * Makes up to 10 passes over the flattened items. An unused item that fails the checks is
     * marked used; one that passes is returned once its downloads finish within waitTime, and a
     * negative waitTime skips waiting. A passing item whose downloads do not finish stays unused
     * and is only logged. Each pass ends by trimming about half as many old ids as there are
     * items, so later passes can reach items shown before. Returns null for an empty section or
     * after 10 fruitless passes.
     */
    public final synchronized WidgetItemLoader findNextItem(Section section, long waitTime, int slot) {
        List<FeedItem2> items = section.getItems();
        List<FeedItem2> eligibleItems = new ArrayList<FeedItem2>();
        collectItems(eligibleItems, items);

        int itemCount = eligibleItems.size();
        log.debug("Looking for widget item: isNetworkAvailable=%s, eligibleItems=%d, usedIdSet=%d, usedIds=%d", NetworkManager.instance.isNetworkAvailable(), itemCount, usedIdSet.size(), usedIds.size());
        for (int i = 0; i < 10 && itemCount > 0; i++) {
            for (int j = 0; j < itemCount; j++) {
                FeedItem2 item = eligibleItems.get(j);
                if (!usedIdSet.contains(item.id)) {
                    WidgetItemLoader loader = new WidgetItemLoader(item);
                    // Only non-nsfw items with an image wider than 200 whose download can be used qualify
                    if (loader.item.nsfw == 0 && loader.item.getBestImage() != null
                            && (loader.item.isAlbum() && loader.item.childItems != null && loader.item.childItems.size() > 0
                                    && loader.item.childItems.get(0).getBestImage().width > 200 && loader.itemKey != null
                                    ? WidgetItemLoader.isItemReady(loader.itemKey)
                                    : loader.item.getBestImage().width > 200 && loader.itemKey != null && loader.item.nsfw == 0
                                    && WidgetItemLoader.isItemReady(loader.itemKey))) {
                        if (waitTime < 0 || loader.waitForLoad(waitTime)) {
                            // Only a successful pick saves the ids and records the loader for the
                            // slot.
                            usedIdSet.add(item.id);
                            usedIds.add(item.id);
                            saveUsedIds();
                            itemsByIndex.put(slot, loader);
                            return loader;
                        }
                    } else {
                        // Unsuitable items are marked used but not saved here; the next
                        // saveUsedIds call writes them.
                        usedIdSet.add(item.id);
                        usedIds.add(item.id);
                    }
                    log.debug("skipping widget item %s", item.id);
                }
            }
            // For example 8 eligible items trim up to 4 of the oldest ids, and a single item still
            // trims one because trimUsedIds removes at least one.
            trimUsedIds(itemCount / 2);
        }
        return null;
    }

    private void loadUsedIds() {
        try {
            // Reads the JSON list written by saveUsedIds. Any read or cast failure is logged, and
            // the ids added before it stay in both collections.
            String ids = prefs.getString("used_ids", null);
            log.debug("loading used ids: %s", ids);
            if (ids != null) {
                ApiReader reader = new ApiReader(ids);
                List<String> readIds = (List<String>) reader.readValue();
                for (String readId : readIds) {
                    usedIds.add(readId);
                    usedIdSet.add(readId);
                }
            }
        } catch (Throwable t) {
            log.mainLogger.warn(t);
        }
    }

    private void saveUsedIds() {
        String value = JsonSerializer.writeServiceDescriptors(usedIds);
        prefs.edit().putString("used_ids", value).commit();
        log.debug("saved used ids: %s", value);
    }

    public final long getUpdateInterval() {
        // Stored in seconds and returned in milliseconds, e.g. 14400 gives 14,400,000 ms; an unset
        // value gives 0, which scheduleAlarm treats as cancel.
        return 1000L * prefs.getInt("widget_updates", 0);
    }

    public final void configureOrUpdate() {
        FlipboardManager fm = FlipboardManager.instance;
        // The widget counts as configured once scheduleAlarm has saved an interval with forceSet.
        final boolean isAlreadyConfigured = prefs.contains("widget_updates");
        log.debug("User clicked widget, isAlreadyConfigured=%s", isAlreadyConfigured);
        if (isAlreadyConfigured && !fm.isDataUseDialogShown) {
            scheduleWithStoredInterval();
        } else {
            // The context is the application rather than an activity, so the activity must start
            // in a new task.
            Intent intent = new Intent(context, WidgetConfigActivity.class);
            intent.setAction("configure_widget");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void scheduleWithStoredInterval() {
        long interval = getUpdateInterval();
        scheduleAlarm(interval, true);
    }

    /**
     * FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent for this
     * receiver. A positive interval arms an inexact repeating ELAPSED_REALTIME alarm that first
     * fires one interval from now, and zero or a negative value cancels it. With forceSet, a
     * non-negative interval is saved in whole seconds, and a negative one removes the key so
     * configureOrUpdate opens the configuration screen again.
     */
    public final void scheduleAlarm(long interval, boolean forceSet) {
        log.debug("Scheduling alarm for update interval of %s, forceSet=%s", interval, forceSet);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("widget_alarm_update");
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (interval > 0) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + interval,
                    interval,
                    operation);
        } else {
            alarmManager.cancel(operation);
        }

        if (forceSet) {
            if (interval >= 0) {
                int seconds = (int) (interval / 1000);
                prefs.edit().putInt("widget_updates", seconds).commit();
            } else {
                prefs.edit().remove("widget_updates").commit();
            }
        }
    }

    /**
     * Records the widget as usage source and sends a "widget tap" event with the widget type and
     * tap kind, then removes the widget extras from the intent in place.
     */
    public static void trackTap(Intent intent, String sectionId, String itemId) {
        FlipboardManager.instance.recordUsageSource(UsageSource.widget);
        UsageEvent event = new UsageEvent("event");
        event.contentId = itemId;
        event.putData("id", "widget tap");
        event.putData("sectionIdentifier", sectionId);
        event.putData("type", intent.getStringExtra(FlipboardWidget.extraWidgetType));
        event.putData("action", intent.getStringExtra(FlipboardWidget.extraWidgetTapType));
        event.send();

        intent.removeExtra("launch_from");
        intent.removeExtra(FlipboardWidget.extraWidgetType);
        intent.removeExtra(FlipboardWidget.extraWidgetTapType);
        intent.removeExtra("extra_opened_from_widget");
    }

    /**
     * Triggered by the alarm manager.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FlipboardWidgetManager.log.debug("Got intent %s", intent);
            FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
            // Skips when widgets exist and the user was updated within 6 hours. With no widgets it
            // still calls updateWidgets, and a result of 0 cancels the alarm without clearing the
            // stored interval because forceSet is false. A throttled result of -1 leaves the alarm
            // armed.
            if (manager.getWidgetCount() > 0 && FlipboardManager.instance.getCurrentUser().wasUpdatedWithin(6 * DateUtils.HOUR_IN_MILLIS)) {
                FlipboardWidgetManager.log.debug("Widget manager: skipping update for %s because we've already updated in the last 6 hours", intent);
            } else {
                if (manager.updateWidgets(false) == 0) {
                    manager.scheduleAlarm(-1, false);
                }
            }
        }
    }
}
