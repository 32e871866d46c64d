/*
 * Holds the app-wide state as a single instance, which the constructor publishes in the static
 * instance field: preferences, the current user, files watched by name, the service maps,
 * typefaces, device ids and experiment tags. The constructor starts the service thread, the shared
 * timer and the network, download, bitmap and usage helpers, and registers receivers. It then
 * installs the saved user and watches five config files, each with a callback. Work runs in one of
 * three places: postToUiThread and postDelayed use a main-looper handler, postToBackground uses a
 * cached thread pool, and runDatabaseTask runs on the caller under a lock on the database helper.
 * Tasks queued by postWhenReady wait for onConfigLoaded, and those queued by runWhenResumed wait
 * for activityResumed; both are then posted to the UI thread. Account, social and item calls build
 * a request object bound to currentUser and hand it a callback.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.WindowManager;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.BitmapCache;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;
import flipboard.io.PersistentCookieStore;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.AppConfig;
import flipboard.model.ConfigEdition;
import flipboard.model.ConfigFolder;
import flipboard.model.FeedItem2;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.PopularSearches;
import flipboard.model.Response;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageSource;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.StringUtil;
import flipboard.util.SwipeTracker;
import flipboard.util.ValueObservable;
import flipboard.widget.FlipboardWidgetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's central service: threads and timers, preferences, the current user, the config files that the
 * server publishes as static files, the services and the flap API calls (inherited from {@link FlapClient}).
 */
public class FlipboardManager extends FlapClient {
    /**
     * Set at the start of the constructor so that static helpers such as updateSectionItems and
     * logStartup can reach the manager. It is null until then.
     */
    public static FlipboardManager instance;
    public static final Logger serviceLog = Logger.getLogger("service");

    /** Build flags: this build is the international Play build, not the China, Samsung store or bundled one. */
    public static final boolean isChinaBuild = false;
    public static final boolean isSamsungStore = false;
    public static final boolean isBundled = false;
    /**
     * Tied to isChinaBuild. When it is true, filterServices keeps only the app's own service.
     */
    public static final boolean socialDisabled = isChinaBuild;
    /**
     * Decided once from Build.MANUFACTURER when the class loads. equalsIgnoreCase returns false
     * for a null argument, and the Ericsson check tests for null itself.
     */
    public static final boolean isKindleDevice = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    public static final boolean isBarnesDevice = "BarnesAndNoble".equalsIgnoreCase(Build.MANUFACTURER);
    public static final boolean isNotKindleOrBarnes = !isKindleDevice && !isBarnesDevice;
    public static final boolean isEricssonDevice = Build.MANUFACTURER != null && Build.MANUFACTURER.startsWith("Sony Ericsson");
    /** Debug switches. */
    public static boolean excludedFromSampling;
    public static boolean hideAttributions;

    public final Context appContext;
    public final SharedPreferences preferences;
    /**
     * Observers added through addObserver hear ServiceEvent values, such as RESET_SECTIONS from
     * setCurrentUser and TOC_SECTIONS_CREATED.
     */
    public final ValueObservable<FlipboardManager, ServiceEvent, Object> observers = new ValueObservable<>(this);
    /**
     * One timer serves both the periodic sync set up in the constructor and the delayed update
     * scheduled when the last activity stops.
     */
    public final Timer sharedTimer;
    /** The handler of the background service thread, set once that thread runs. */
    public Handler mainHandler;
    /**
     * Bound to the main looper, so whatever thread calls postToUiThread or postDelayed, the task
     * runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool: each postToBackground reuses an idle thread or starts a new one, with no cap
     * on how many run at once.
     */
    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    private final ServiceDatabaseHelper dbHelper;

    public User currentUser;
    public AppConfig config;
    /**
     * Returned by getConfig while config is still null, so callers of getConfig never get null.
     */
    private final AppConfig defaultConfig = new AppConfig();
    /**
     * Guarded by its own lock. postWhenReady fills it while there is no config, and onConfigLoaded
     * drains it.
     */
    private final List<Runnable> whenReady = new ArrayList<>();
    /**
     * Same pattern for tasks that wait for an activity; activityResumed drains it.
     */
    private final List<Runnable> whenResumed = new ArrayList<>();
    /**
     * Keyed by path, with one WatchedFile per path, created by the first watchFile for that path.
     * Every access in this class holds the map's own lock.
     */
    private final Map<String, WatchedFile> watchedFiles = new HashMap<>();
    /**
     * The same map object as watchedFiles, not a copy, so changes made through either name are
     * seen through both.
     */
    public final Map<String, WatchedFile> dynamicStringFiles = watchedFiles;
    public JsonObject dynamicStrings;
    public final HintManager hints;
    public PopularSearches popularSearches;
    /**
     * Volatile, so a map replaced on one thread is seen by readers on other threads.
     * getServiceConfigs copies its values at the time of the call.
     */
    public volatile Map<String, ServiceConfig> serviceMap = new LinkedHashMap<>();
    /** The read-later services of services.json. */
    public volatile List<ServiceConfig> serviceList = new ArrayList<>();
    private List<ConfigFolder> contentGuideFolders;
    private List<ConfigEdition> editions;
    public ConfigEdition currentEdition;
    private ItemUtils itemUtils;
    private final SyncEventListener syncEventListener = new SyncEventListener(this);
    private ToastMessage toastMessage;

    public String apiClientId;
    public String apiAccessToken;
    public String apiRefreshToken;

    public boolean isFlipsterEnabled;
    public boolean isDataUseDialogShown;
    public boolean isLoggingEnabled;
    public boolean isFirstRun;
    public boolean hasSeenGroupItem;
    public boolean isInForeground;
    /** False while the screen is off, true once the user unlocks it. */
    public boolean isSlowNetwork = true;
    public boolean apsalarStarted;
    /** True while the config server answers with maintenance. */
    public boolean isLoadingDone;
    public final String variant;
    public final String appMode;
    public String versionSuffix;
    public String userId;

    public FlipboardActivity topActivity;
    private int activeActivityCount;
    private boolean popoverShowing;
    private boolean relogging;
    private SwipeTracker swipeTracker;
    private int startCount;

    public Bundle pendingBundle;
    public Bundle restoredBundle;
    public List pendingSections;
    public Object pendingState;

    public String deviceId;
    private String tuuid;
    private String installedVersion;
    private final Map<String, String> experiments = new LinkedHashMap<>();
    public final LocationSettings locationSettings = new LocationSettings();
    public Location lastLocation;
    public int locationUpdateCount;
    public final List<String> debugLog = Collections.synchronizedList(new LinkedList<String>());

    /** Mark-read requests: the ids waiting to be sent, and whether a request is in flight. */
    private final Map<String, FeedItem2> pendingReads = new ConcurrentHashMap<>();
    /**
     * A live view of pendingReads' keys, not a separate set. It always holds exactly the ids that
     * are queued.
     */
    public final Set<String> pendingLikes = pendingReads.keySet();
    /**
     * markItemsRead uses getAndSet(true), so only the caller that finds the flag false starts a
     * send. Later callers skip sending for as long as it stays true.
     */
    public final AtomicBoolean isGcmRegistering = new AtomicBoolean();

    /**
     * The constructor loads these two faces, so they are never null. The others start out null,
     * and getTypefaceByName falls back to normalTypeface while they are.
     */
    public final Typeface normalTypeface, mediumTypeface;
    public Typeface boldTypeface, lightTypeface, serifTypeface, italicSerifTypeface, boldSerifTypeface;

    private FirstLaunchConfig firstLaunchConfig;

    public FlipboardManager(FlipboardApplication app) {
        super(app, new PersistentCookieStore(app.getFilesDir(), "cookies"));
        // Published before anything below is built, so any object built in this constructor that
        // reads FlipboardManager.instance already finds this manager.
        instance = this;
        appContext = app;
        preferences = app.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // Both fields get the same value: "tablet" when the app's TV mode is on, otherwise
        // "phone".
        variant = appMode = app.isTvModeOn() ? "tablet" : "phone";
        // A missing key counts as a first run, so a fresh install starts with isFirstRun true.
        isFirstRun = preferences.getBoolean("do_first_launch", true);
        hasSeenGroupItem = preferences.getBoolean("has_seen_group_item", false);
        // isChinaBuild is false, so the && stops there: the field is false and the preference is
        // never read.
        isDataUseDialogShown = isChinaBuild && preferences.getBoolean("show_data_use_dialog", true);
        // Loads or creates the device id at once, so deviceId is filled in from the start.
        getUdid();
        // This constructor does not assign mainHandler, so it may still be null right after the
        // thread starts.
        new ServiceThread(this, "FlipboardManager").start();
        sharedTimer = new SafeTimer(this, "shared");
        dbHelper = new ServiceDatabaseHelper(this, app, "flipboard.db");
        // These two faces are loaded synchronously and stored in final fields. The remaining faces
        // are left to FontLoaderTask.
        normalTypeface = Typeface.createFromAsset(app.getAssets(), "fonts/HelveticaNeueLTW1G-Cn.otf");
        mediumTypeface = Typeface.createFromAsset(app.getAssets(), "fonts/HelveticaNeueLTW1G-MdCn.otf");
        new FontLoaderTask(this, app.getAssets()).execute();

        // Kept above the NetworkManager.instance call at the end of this constructor.
        new NetworkManager(app);
        new DownloadManager(app).start();
        new BitmapCache(app).startHandlerThread();
        new UsageTracker(app).scheduleDailyUpload();
        hints = new HintManager(preferences);
        // Both receivers are registered on the application context, and nothing in this class
        // unregisters them.
        app.registerReceiver(new ConnectivityReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        app.registerReceiver(new ScreenStateReceiver(this), screenFilter);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Asks the network provider for updates at most every 60 s or every 1000 m, delivered on
        // the main looper. A missing permission or an absent provider only logs a warning and
        // leaves lastLocation untouched.
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 1000, new LocationUpdateListener(this, locationManager), Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            serviceLog.warn("no location updates: %s", e);
        }

        // Uses the saved uid, or "0" when none is stored. Here currentUser is still null, so
        // setCurrentUser skips its cleanup steps.
        setCurrentUser(new User(preferences.getString("uid", "0")));
        // Each name gets a WatchedFile the first time it is watched, and the callback is added to
        // it.
        watchFile("config.json", new ConfigLoadCallback(this));
        watchFile("services.json", new ServicesLoadCallback(this));
        watchFile("dynamicStrings.json", new DynamicStringsCallback(this));
        watchFile("hints.json", new HintsCallback(this));
        watchFile("popularSearches.json", new PopularSearchesCallback(this));

        // 15 * 60 * 1000 = 900000 ms. The first sync also waits one full period.
        long syncPeriod = 15 * 60 * 1000;
        sharedTimer.schedule(new ScheduledSyncTask(this), syncPeriod, syncPeriod);
        NetworkManager.instance.addConnectivityListener(new SettingsChangeListener(this));
        net.hockeyapp.android.CrashManager.register(app, "YOUR_HOCKEYAPP_APP_ID", new CrashReportingListener(this, app.getPackageName()));
        // Runs on the pool, so the constructor doesn't wait for it.
        postToBackground(new ApsalarStarter(this));
    }

    // ---------------------------------------------------------------- threads

    public void postToUiThread(Runnable r) {
        uiHandler.post(r);
    }

    public void postDelayed(long delayMs, Runnable r) {
        uiHandler.postDelayed(r, delayMs);
    }

    public void postToBackground(Runnable r) {
        backgroundExecutor.execute(r);
    }

    /**
     * Compares the calling thread's looper with the main looper. A thread without a looper gets
     * null, which gives false.
     */
    public boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Only logs when called off the UI thread; it neither throws nor moves the work to the UI
     * thread.
     */
    public void checkUiThread(String where) {
        if (!isOnUiThread()) {
            serviceLog.error("%s called off the UI thread: %s", where, Thread.currentThread().getName());
        }
    }

    /** Runs the task on the UI thread once config.json has loaded. */
    public void postWhenReady(Runnable r) {
        // The check and the add happen under the lock that onConfigLoaded drains under, so a task
        // can't be added in the middle of a drain.
        synchronized (whenReady) {
            if (!hasConfig()) {
                whenReady.add(r);
                return;
            }
        }
        // Even when config is already present, the task is posted rather than run inline, so it
        // always runs later on the UI thread.
        postToUiThread(r);
    }

    public void runWhenResumed(Runnable r) {
        synchronized (whenResumed) {
            // A task waits only while no activity is on top; otherwise it is posted at once.
            if (topActivity == null) {
                whenResumed.add(r);
                return;
            }
        }
        postToUiThread(r);
    }

    /** Runs a task on one of the tables of the service database, on the calling thread. */
    public void runDatabaseTask(String table, DatabaseTable task) {
        // Serialised on dbHelper, so one task runs at a time across all threads. Each task gets
        // the writable database and its table name set before updateRecord runs.
        synchronized (dbHelper) {
            task.database = dbHelper.getWritableDatabase();
            task.tableName = table;
            try {
                task.updateRecord();
            } finally {
                task.closeCursor();
            }
        }
    }

    // ---------------------------------------------------------------- observers, activities

    public void addObserver(Observer<FlipboardManager, ServiceEvent, Object> observer) {
        observers.addObserver(observer);
    }

    public void notifyTocSectionsCreated() {
        observers.notifyObservers(ServiceEvent.TOC_SECTIONS_CREATED, null);
    }

    public Context getContext() {
        return appContext;
    }

    public void activityStarted(FlipboardActivity activity) {
        // Counts started activities; activityStopped counts them down.
        activeActivityCount++;
        isInForeground = true;
    }

    public void activityResumed(FlipboardActivity activity) {
        // The resumed activity becomes the top one. The queued resume tasks are then copied and
        // cleared under the lock and posted after the lock is released.
        topActivity = activity;
        isInForeground = true;
        if (!isDataUseDialogShown) {
            NetworkManager.instance.refreshConnectionState();
        }
        if (isLoadingDone) {
            postToUiThread(new ShowToastRunnable(this));
        }
        List<Runnable> tasks;
        synchronized (whenResumed) {
            tasks = new ArrayList<>(whenResumed);
            whenResumed.clear();
        }
        for (Runnable task : tasks) {
            postToUiThread(task);
        }
    }

    public void activityStopped(FlipboardActivity activity) {
        // The count is decremented first. When it reaches 0, or drops below 0 and is reset to 0,
        // the going-to-background steps start: a ClearActivityRunnable after 1 s, a
        // PeriodicUpdateTask after 5 s and a session flush on the pool. For example, start, start,
        // stop leaves 1 and does nothing; the next stop gives 0 and runs the steps.
        if (--activeActivityCount <= 0) {
            activeActivityCount = 0;
            postDelayed(1000, new ClearActivityRunnable(this));
            sharedTimer.schedule(new PeriodicUpdateTask(this), 5000);
            postToBackground(new SessionFlushTask(this));
        }
    }

    public void clearActivity(FlipboardActivity activity) {
        // With null, topActivity is cleared only when no activity is started. With an activity, it
        // is cleared only if that activity is still on top, so a late call for an older activity
        // leaves the newer top activity in place.
        if (activity == null ? activeActivityCount == 0 : activity == topActivity) {
            topActivity = null;
        }
    }

    public int getActiveActivityCount() {
        return activeActivityCount;
    }

    /** The app went to the background: pause the network and send the usage collected so far. */
    public void markBackground() {
        // Does nothing while any activity is started, for example when one started again after the
        // last stop.
        if (activeActivityCount == 0) {
            isInForeground = false;
            NetworkManager.instance.forceRefreshConnectionState();
            UsageTracker.instance.flush(true);
            if (AudioPlayer.instance != null) {
                AudioPlayer.instance.showNotification(); // the player's notification takes over
            }
        }
    }

    /** A popover is shown or hidden; taps elsewhere are ignored while it shows. */
    public void setActivityVisible(boolean visible) {
        popoverShowing = visible;
    }

    public boolean isDisplayStateActive() {
        return popoverShowing;
    }

    public boolean isDisplayStateFlagged() {
        return isTransitioning();
    }

    public boolean isTransitioning() {
        // Copied to a local first, so the null check and the call use the same object even if the
        // field changes in between.
        FlipboardActivity activity = topActivity;
        return activity != null && !activity.isTransitionDone();
    }

    public boolean isBusy() {
        return isDisplayStateActive() || isTransitioning();
    }

    public boolean isPaused() {
        return NetworkManager.instance.isPaused();
    }

    public boolean isOffline() {
        return !NetworkManager.instance.isNetworkAvailable();
    }

    public boolean isFeedsFrozen() {
        return preferences.getBoolean("freeze_feeds", false);
    }

    /** True when the config server answered with maintenance. */
    public boolean isAppOpen() {
        return isLoadingDone;
    }

    public boolean isChinaLocale() {
        return Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault());
    }

    public void registerSwipeTracker(SwipeTracker tracker) {
        swipeTracker = tracker;
    }

    public float getLastTouchY() {
        SwipeTracker tracker = swipeTracker;
        // Reads the tracker through a local copy, and gives 0 when none is registered.
        return tracker != null ? tracker.lastY : 0;
    }

    public Point getDisplaySize() {
        Point size = new Point();
        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public void launchActivity(Class<?> activityClass, Bundle extras) {
        // Without a top activity, the application context starts the activity and needs
        // FLAG_ACTIVITY_NEW_TASK. With one, the new activity joins that activity's task.
        Context context = topActivity != null ? topActivity : appContext;
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (topActivity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void addDebugLog(String message) {
        debugLog.add(message);
        // Keeps at most 100 messages: adding the 101st removes the oldest one at index 0.
        while (debugLog.size() > 100) {
            debugLog.remove(0);
        }
    }

    public void postDebugMessage(String message) {
        postToUiThread(new DebugErrorRunnable(this, message));
    }

    ToastMessage getToastMessage() {
        // Created on first use and reused after that.
        if (toastMessage == null) {
            toastMessage = new ToastMessage(appContext);
        }
        return toastMessage;
    }

    /** A request met the server in maintenance: tell the user. */
    public void clearPendingCallback() {
        postToUiThread(new ShowToastRunnable(this));
    }

    public int getStartCount() {
        return startCount;
    }

    public void incrementStartCount() {
        startCount++;
    }

    /** A hook that does nothing: the settings classes call it on every change, for a breakpoint. */
    public static void noOp() {
    }

    /** Debug menu: logs how long ago the app started and what the manager holds. */
    public static void logStartup() {
        FlipboardManager m = instance;
        serviceLog.info("started %d ms ago: user=%s, config=%s, services=%d, watched=%s", System.currentTimeMillis() - FlipboardApplication.sInstance.startTime,
                m.currentUser, m.hasConfig(), m.serviceMap.size(), m.watchedFiles.keySet());
    }

    // ---------------------------------------------------------------- preferences and flags

    public void setFlipsterEnabled(boolean enabled) {
        // The field changes at once, and the stored value follows through
        // AndroidUtil.applyPreferences.
        isFlipsterEnabled = enabled;
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("flipster", enabled));
    }

    public void clearDataUseDialog() {
        isDataUseDialogShown = false;
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("show_data_use_dialog", false));
    }

    public void markGroupItemSeen() {
        hasSeenGroupItem = true;
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("has_seen_group_item", true));
        // The table of contents is refreshed only when it is the activity on top.
        if (topActivity instanceof TOCActivity) {
            postToUiThread(new TocRefreshRunnable(this, (TOCActivity) topActivity));
        }
    }

    public void setFirstLaunchFlag() {
        // Changes only the stored flag; isFirstRun keeps its value. isFirstLaunch reads storage,
        // so it sees the change at once.
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("do_first_launch", true));
    }

    public void clearFirstLaunchFlag() {
        isFirstRun = false;
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("do_first_launch", false));
    }

    public boolean isFirstLaunch() {
        // Reads storage on every call, unlike the isFirstRun field, which is read once in the
        // constructor.
        return preferences.getBoolean("do_first_launch", true);
    }

    public void markFreshUserHandled() {
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("fresh_user", false));
    }

    /** The user came from the widget, so the widget hint is no longer needed. */
    public void hideWidgetLogoHint() {
        AndroidUtil.applyPreferences(preferences.edit().putBoolean("show_widget_logo_hint", false));
    }

    public void setLastLaunchedVersion(String version) {
        AndroidUtil.applyPreferences(preferences.edit().putString("lastLaunchedVersion", version));
    }

    public void setLastLaunchedMinorVersion(String version) {
        AndroidUtil.applyPreferences(preferences.edit().putString("lastLaunchedMinorVersion", version));
    }

    public String getInstalledVersion() {
        // Cached after the first read. While no value is stored the field stays null, so each call
        // reads storage again.
        if (installedVersion == null) {
            installedVersion = preferences.getString("installed_version", null);
        }
        return installedVersion;
    }

    public void clearInstalledVersion() {
        // Makes the next getInstalledVersion read storage again.
        installedVersion = null;
    }

    /** A user who has an account of the app or a synced state is left out of the samples taken among new users. */
    public void mergeFlipboardFlags(User user) {
        // Only ever sets the static flag to true; nothing in this class sets it back, so once set
        // it holds for the rest of the process.
        if (user != null && (user.hasUid() || user.hasUserState())) {
            excludedFromSampling = true;
        }
    }

    // ---------------------------------------------------------------- device ids, usage

    public String getUdid() {
        // Reads the id lazily from the separate "uid-prefs" file. The first time, it creates a
        // random UUID and stores it there, so later launches get the same id.
        if (deviceId == null) {
            SharedPreferences ids = appContext.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
            deviceId = ids.getString("udid", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                ids.edit().putString("udid", deviceId).apply();
            }
        }
        return deviceId;
    }

    public String getTuuid() {
        // Same lazy scheme as getUdid, under the key "tuuid" in the same file.
        if (tuuid == null) {
            SharedPreferences ids = appContext.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
            tuuid = ids.getString("tuuid", null);
            if (tuuid == null) {
                tuuid = UUID.randomUUID().toString();
                ids.edit().putString("tuuid", tuuid).apply();
            }
        }
        return tuuid;
    }

    /** Adopts the device id that a partner app (the service) uses for this device. */
    public void setUdidForService(String service, String udid) {
        // A null id is ignored. A non-null id replaces both the cached field and the stored value,
        // so getUdid returns it from then on.
        if (udid != null) {
            serviceLog.info("udid from %s", service);
            deviceId = udid;
            appContext.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().putString("udid", udid).apply();
        }
    }

    public void setTuuidForService(String service, String tuuid) {
        if (tuuid != null) {
            serviceLog.info("tuuid from %s", service);
            this.tuuid = tuuid;
            appContext.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().putString("tuuid", tuuid).apply();
        }
    }

    public String getPlatform() {
        return clientType;
    }

    public void recordUsageSource(UsageSource source) {
        UsageEvent event = new UsageEvent("usage_source");
        // The value sent is the enum constant's name.
        event.putData("source", source.name());
        event.send();
    }

    public void setExperimentGroup(int experimentId, int group) {
        // A LinkedHashMap under its own lock, so ids keep their first insertion order. A repeated
        // id replaces its group in place without moving.
        synchronized (experiments) {
            experiments.put(String.valueOf(experimentId), String.valueOf(group));
        }
    }

    public void setExperimentCell(String experimentId, String cellId) {
        synchronized (experiments) {
            experiments.put(experimentId, cellId);
        }
    }

    /** The experiments this client takes part in, as id:group pairs, or null when there are none. */
    public String buildTrackingParams() {
        synchronized (experiments) {
            if (experiments.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : experiments.entrySet()) {
                // For entries 12 mapped to 3 and ab mapped to c, the result is "12:3,ab:c": every
                // pair except the first gets a comma in front.
                sb.append(sb.length() > 0 ? "," : "").append(e.getKey()).append(':').append(e.getValue());
            }
            return sb.toString();
        }
    }

    public Typeface getTypefaceByName(String name) {
        // Unknown names, a null name (equals is called on the literal) and faces that are still
        // null all fall back to normalTypeface.
        Typeface tf = null;
        if ("medium".equals(name)) {
            tf = mediumTypeface;
        } else if ("bold".equals(name)) {
            tf = boldTypeface;
        } else if ("light".equals(name)) {
            tf = lightTypeface;
        } else if ("serif".equals(name)) {
            tf = serifTypeface;
        } else if ("italicSerif".equals(name)) {
            tf = italicSerifTypeface;
        } else if ("boldSerif".equals(name)) {
            tf = boldSerifTypeface;
        }
        return tf != null ? tf : normalTypeface;
    }

    // ---------------------------------------------------------------- current user

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        User old = currentUser;
        // Setting the same object again is a no-op and fires no event.
        if (old == user) {
            return;
        }
        // The sync listener moves from the old user to the new one, so it only hears the current
        // user's events.
        if (old != null) {
            old.removeObserver(syncEventListener);
        }
        user.addObserver(syncEventListener);
        currentUser = user;
        userId = user.uid;
        // Storing the uid lets the next launch restore this user in the constructor.
        AndroidUtil.applyPreferences(preferences.edit().putString("uid", user.uid));
        // The cleanup needs an earlier user, so the constructor's call skips it: there are no
        // requests to cancel, no rows to delete and no push registration to refresh.
        if (old != null) {
            cancelRequestsFor(old);
            // Going from an anonymous user to one with a uid deletes the anonymous user's rows
            // from the three tables.
            if (!old.hasUid() && user.hasUid()) {
                deleteUserData(old);
            }
            if (user.hasUid()) {
                refreshGcmRegistration();
            }
        }
        // Fires on every real change, including the first call from the constructor, with the new
        // user as the value.
        observers.notifyObservers(ServiceEvent.RESET_SECTIONS, user);
    }

    private void deleteUserData(User user) {
        // Each table gets its own UidDeleteTask, and they run one after another on the calling
        // thread through runDatabaseTask.
        for (String table : new String[]{"sections", "accounts", "userstate"}) {
            runDatabaseTask(table, new UidDeleteTask(this, user));
        }
    }

    public void saveUser(User user) {
        runDatabaseTask("userstate", new SaveUserStateTask(user));
    }

    public void refreshUser(User user) {
        user.syncNow();
        user.refreshSections(false);
    }

    /** The current user was given its uid: remember it and tell the partner apps. */
    public void onUidChanged() {
        // Reads currentUser.uid without a null check, so a current user must exist. The stored uid
        // then matches it for the next launch.
        userId = currentUser.uid;
        AndroidUtil.applyPreferences(preferences.edit().putString("uid", currentUser.uid));
        AndroidUtil.sendSyncUserChange(currentUser.uid, getTuuid(), null);
    }

    /** A user the server knows, i.e. one with a uid: only its pushes are checked and shown. */
    public boolean isLimitedAccessUser() {
        return currentUser.hasUid();
    }

    public void scheduledSyncNow() {
        User user = currentUser;
        // Syncs only when the user reports a sync is due at this moment. The watched files are
        // copied out under the lock, so each refreshIfNeeded runs without holding it.
        if (user != null && user.isSyncDue(System.currentTimeMillis())) {
            user.syncNow();
        }
        List<WatchedFile> files;
        synchronized (watchedFiles) {
            files = new ArrayList<>(watchedFiles.values());
        }
        for (WatchedFile file : files) {
            file.refreshIfNeeded();
        }
    }

    /** Ends a relogin prompt and refreshes, in one update, the user's sections that are marked stale (reset: the user asked for it). */
    public void setRelogging(boolean reset) {
        // Clears the flag that relogin sets, so a later expired session can prompt again. All
        // stale sections go into one FeedUpdateTask, which is started even when no section was
        // added.
        relogging = false;
        FeedUpdateTask task = getBaseManager().createFeedUpdateTask(currentUser);
        for (Section section : currentUser.sections) {
            if (section.isStale()) {
                task.addSection(section);
            }
        }
        task.start();
    }

    /** A service's session expired: ask the user to sign in to it again. */
    public void relogin(String serviceName) {
        FlipboardActivity activity = topActivity;
        // At most one prompt at a time, and none unless there is an activity to host it.
        if (relogging || activity == null) {
            return;
        }
        relogging = true;
        // The service's name from dynamicStrings, or the id itself when there is no entry. It
        // fills all three slots of the message.
        String name = resolve(serviceName);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage(StringUtil.format(activity.getString(StringIds.reauthMessage), name, name, name));
        dialog.setPositiveText(activity.getString(StringIds.ok_button));
        dialog.setNegativeText(activity.getString(android.R.string.cancel));
        dialog.setListener(new ServiceLoginFragmentListener(this, serviceName, activity));
        dialog.show(activity.getSupportFragmentManager(), "relogin");
    }

    /** Starts over with a fresh anonymous user, dropping the local data of the current one. */
    public void relaunchFirstRun() {
        User old = currentUser;
        // The old user's rows go first. A signed-in user is then replaced by a new anonymous one
        // with uid "0", while an anonymous user keeps its object and only loses its sections.
        deleteUserData(old);
        if (old.hasUid()) {
            setCurrentUser(new User("0"));
        } else {
            old.removeAllSections();
        }
    }

    // ---------------------------------------------------------------- login, sign-up, sign-out

    public FlapRequestTask login(String email, String password, boolean forgetAnonymousAccount, Observer<FlipboardManager, TaskState, Object> observer) {
        // Like the account calls below, this binds a request to the current user and wraps the
        // observer in a callback.
        return new FlipboardLoginTask(this, currentUser).login(email, password, forgetAnonymousAccount, false, new LoginCallback(this, observer));
    }

    public FlapRequestTask createAccount(String username, String email, String realName, String password, String image, Observer observer) {
        return new CreateAccountRequest(this, currentUser).execute(username, password, email, realName, image, new AccountCreateCallback(this, observer));
    }

    public FlapRequestTask updateAccount(String realName, String description, String image, String username, Observer observer) {
        return new UpdateAccountProfileRequest(this, currentUser).execute(realName, description, image, username, new AccountUpdateCallback(this, observer));
    }

    /** Creates an account of the app from the Facebook account that the user already connected. */
    public void signUpWithFacebook(String serviceId, Observer observer) {
        new CreateWithFacebookRequest(this, currentUser).execute(serviceId, new SignUpCallback(this, observer));
    }

    /** Creates an account of the app from a Facebook or Google+ access token. */
    public void signUpWithService(String service, String token, Observer observer) {
        AccountCreateErrorCallback callback = new AccountCreateErrorCallback(this, observer);
        // Any service other than "facebook", whatever its name, goes to
        // CreateWithGooglePlusRequest.
        if ("facebook".equals(service)) {
            new CreateWithFacebookTokenRequest(this, currentUser).execute(token, callback);
        } else {
            new CreateWithGooglePlusRequest(this, currentUser).execute(token, callback);
        }
    }

    /** A single sign-on login answered: the response's user becomes the current one. */
    public void loginWithGoogle(Response response, Observer observer) {
        // The uid is turned into text by String.valueOf. Accounts and magazines are set before the
        // user becomes current, so RESET_SECTIONS observers already see them.
        User user = new User(String.valueOf(response.uid));
        user.updateAccounts(response.accounts, response.myReadLaterServices);
        user.setMagazines(response.magazines);
        setCurrentUser(user);
        user.requestSync(new SyncLoginListener(this, observer));
    }

    /** A service was connected: take its accounts and hand its section to the observer. */
    public void completeLogin(String service, Response response, Observer observer) {
        User user = currentUser;
        user.updateAccounts(response.accounts, response.myReadLaterServices);
        Account account = user.findAccountByName(service);
        // When no account exists for the service, the section is null and is still passed to the
        // observer.
        Section section = account != null ? user.addSection(new Section(account), true) : null;
        observer.onEvent(this, section, null);
    }

    /** Adopts the user of a link from a partner app when this app has no user yet. */
    public void signInWithIds(String service, String uid, String udid, String tuuid) {
        setUdidForService(service, udid);
        setTuuidForService(service, tuuid);
        User user = currentUser;
        // Only a real uid (not null and not "0") is taken, and only by a user that has none. The
        // udid and tuuid above are taken whenever they are non-null.
        if (uid != null && !uid.equals("0") && !user.hasUid()) {
            user.setUid(uid);
            user.syncNow();
        }
    }

    /** After a service login, shows what the account may read there when the service says so. */
    public boolean showServiceDialogIfNeeded(FlipboardActivity activity, String service, boolean cancelable, DialogListenerDelegate listener) {
        String status = currentUser.getAccountStatusText(service);
        // Nothing is shown when the service gives no status or the activity is finishing. The
        // return value tells the caller whether a dialog went up.
        if (status == null || activity.isFinishing()) {
            return false;
        }
        AlertDialogFragment dialog = new AlertDialogFragment();
        // fromHtml followed by toString keeps the status's text and drops its markup.
        dialog.setMessage(Html.fromHtml(status).toString());
        dialog.setPositiveText(activity.getString(StringIds.ok_button));
        if (!cancelable) {
            dialog.disableCancelOnTouchOutside();
        }
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "service_status");
        return true;
    }

    public void signOut(FlipboardActivity activity) {
        User old = currentUser;
        // The steps run in this order: announce the user change, unregister push, clear cookies
        // and flush the session, drop the tokens, delete the old user's rows, switch to an
        // anonymous user, set the first-launch flag, and finally restart at LaunchActivity.
        AndroidUtil.sendSyncUserChange(old.uid, getTuuid(), null, true);
        String registrationId = com.google.android.gcm.GCMRegistrar.getRegistrationId(appContext);
        // An empty or missing registration id means there is nothing to unregister.
        if (registrationId != null && registrationId.length() > 0) {
            new NotificationRegistrationTask(this, old).unregister(registrationId, new NotificationUnregisterCallback(this, registrationId));
        }
        cookieStore.clear();
        postToBackground(new SessionFlushTask(this));
        apiAccessToken = apiRefreshToken = null;
        deleteUserData(old);
        setCurrentUser(new User("0"));
        setFirstLaunchFlag();
        Intent intent = new Intent(activity, LaunchActivity.class);
        // CLEAR_TOP with NEW_TASK brings LaunchActivity to the front over a cleared stack before
        // this activity finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Signs out of one connected service. */
    public void signOutAccount(String serviceId) {
        new RemoveServiceTask(this, currentUser).removeService(serviceId, null);
        // The removal request is sent first. If the user still has an account under that name, it
        // is saved as a one-element list.
        Account account = currentUser.findAccountByName(serviceId);
        if (account != null) {
            currentUser.saveAccounts(Collections.singletonList(account));
        }
    }

    public void checkUsernameAvailability(String username, ResultCallback callback) {
        new CheckUsernameRequest(this, currentUser).execute(username, callback);
    }

    public void uploadAvatar(byte[] data, String contentType, long size, ResultCallback callback) {
        new AvatarUploadTask(this, currentUser).upload(data, contentType, size, callback);
    }

    public void registerWithServer(Context context, String registrationId) {
        new NotificationRegistrationTask(this, currentUser).register(registrationId, new GcmRegistrationCallback(this, registrationId, context));
    }

    /** Registers the device's push id again, for the user's new uid; a device without one asks GCM for it. */
    public void refreshGcmRegistration() {
        String registrationId = com.google.android.gcm.GCMRegistrar.getRegistrationId(appContext);
        // A device that already has an id registers it with the server again. Otherwise GCM is
        // asked for an id using config's sender id, and getConfig gives the default config while
        // config.json hasn't loaded.
        if (registrationId != null && registrationId.length() > 0) {
            registerWithServer(appContext, registrationId);
        } else {
            com.google.android.gcm.GCMRegistrar.register(appContext, getConfig().googleNotificationSenderId);
        }
    }

    /**
     * At a launch the app counts: offers the rate prompt once the launches and the days since the first launch reach
     * config's minimums (and, where config asks for a happy user, the user flipped or read since the last crash),
     * again after "Later" once config's days have passed, never after a rating or "No"; else the update prompt at the
     * launch of this version that config names.
     */
    public void showLaunchPrompts(FlipboardActivity activity) {
        AppConfig config = getConfig();
        // A null value means no answer is stored. "later" is the only stored answer that allows
        // another prompt.
        String rateState = preferences.getString("rate_state", null);
        long now = System.currentTimeMillis();
        // With no answer stored, days count from the first launch; otherwise they count from the
        // last prompt. A missing key counts from now, giving 0. For example, 3 days and 12 hours
        // gives 3.5.
        float days = (now - preferences.getLong(rateState == null ? "firstLaunchTime" : "rate_prompt_time", now)) / (float) android.text.format.DateUtils.DAY_IN_MILLIS;
        // With displayRateMeOnlyIfHappyUser off, happy is true. Otherwise flips plus detail views
        // since the last crash must add up to more than 0.
        boolean happy = !config.displayRateMeOnlyIfHappyUser || preferences.getInt("happy_user_key_flips_since_last_crash", 0)
                + preferences.getInt("happy_user_key_detail_views_since_last_crash", 0) > 0;
        // The rate prompt needs a positive launch minimum that has been reached, and a happy user.
        // It then needs either no answer, no earlier prompt time and enough days since the first
        // launch, or a "later" answer with enough days since that prompt. With minimums of 5
        // launches and 3 days, the 5th launch on day 2 shows nothing and the 6th on day 3 shows
        // the prompt.
        if (config.minLaunchesToDisplayRateMe > 0 && FlipboardApplication.getLaunchCount() >= config.minLaunchesToDisplayRateMe && happy
                && (rateState == null && !preferences.contains("rate_prompt_time") && days >= config.minTimeToDisplayRateMe
                || "later".equals(rateState) && days >= config.minTimeToDisplayRateMeAfterRateLater)) {
            // The time is stamped before the dialog shows. While no answer is stored, the contains
            // check then blocks any repeat of a first prompt.
            AndroidUtil.applyPreferences(preferences.edit().putLong("rate_prompt_time", now));
            clearAccount(activity);
        } else if (config.minLaunchesToDisplayUpdate > 0 && FlipboardApplication.getVersionLaunchCount() == config.minLaunchesToDisplayUpdate) {
            performServiceAction(activity);
        }
    }

    /** Debug setting "Show rate me prompt now". */
    public void clearAccount(FlipboardActivity activity) {
        // Shows the three-button rate dialog; RateDialogListener handles the answer.
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle("Rate the app");
        dialog.setPositiveText("Rate now");
        dialog.setNegativeText("No thanks");
        dialog.setNeutralText("Later");
        dialog.setListener(new RateDialogListener(this, activity));
        dialog.show(activity.getSupportFragmentManager(), "rate");
    }

    /** Debug setting "Show update prompt now". */
    public void performServiceAction(FlipboardActivity activity) {
        // Shows the two-button update dialog; UpdateDialogListener handles the answer.
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle("A new version is available");
        dialog.setPositiveText("Update");
        dialog.setNegativeText("Later");
        dialog.setListener(new UpdateDialogListener(this, activity));
        dialog.show(activity.getSupportFragmentManager(), "update");
    }

    public void requestApiToken(ResultCallback callback) {
        new ApiTokenRequest(this, currentUser).execute(apiClientId, new ApiTokenRefreshCallback(this, callback));
    }

    /** Gets the api tokens that the partner apps use, reading the client id from apiClients.json first. */
    public void fetchAccessToken(ResultCallback callback) {
        // Without a client id, apiClients.json is watched first and its callback carries the
        // request on. With one, the token is requested directly.
        if (apiClientId == null) {
            watchFile("apiClients.json", new ApiClientsCallback(this, new ApiTokenCallback(this, callback)));
        } else {
            requestApiToken(callback);
        }
    }

    public String getApiAccessToken() {
        return apiAccessToken;
    }

    public String getApiRefreshToken() {
        return apiRefreshToken;
    }

    /** Files a bug report from the report screen in the team's Jira; the listener hears of the key and the upload. */
    public void reportIssue(FlipboardActivity activity, String platform, String subject, String type, String email, String details,
                            String locale, String frequency, String partnerId, String amlUrl, String feedId, String feedData,
                            String itemData, String sourceUrl, File screenshot, LoadListener listener) {
        // The user's details come first, followed by one labelled line per field, ending with the
        // app version, screen, device and uid.
        String description = StringUtil.format("%s\n\nReporter: %s\nPlatform: %s\nFrequency: %s\nLocale: %s\nFeed: %s\nPartner: %s\n"
                + "AML: %s\nSource: %s\nApp: %s (%s)\nDevice: %s\nUser: %s", details, email, platform, frequency, locale, feedId,
                partnerId, amlUrl, sourceUrl, getVersionNumber(), activity.getClass().getSimpleName(), getDeviceInfo(), currentUser.uid);
        // The project key comes from preferences with a fixed default. The body has the shape
        // {"fields": {project, summary, description, issuetype}}.
        JsonObject fields = new JsonObject("project", new JsonObject("key", preferences.getString("jira_project", "AND")),
                "summary", subject, "description", description, "issuetype", new JsonObject("name", type));
        // feedData and itemData become the thread's content and contentText. The request runs on
        // the new thread, so this method returns at once.
        new FetchOwner(this, new JsonObject("fields", fields).toString(), feedData, itemData, screenshot, listener).start();
    }

    String getJiraUrl(String path) {
        // The path is appended to the stored base url as it stands.
        return preferences.getString("jira_baseurl", "https://jira.example") + path;
    }

    // ---------------------------------------------------------------- config and watched files

    public AppConfig getConfig() {
        // Read once into a local, so the null check and the return see the same value.
        AppConfig c = config;
        return c != null ? c : defaultConfig;
    }

    public boolean hasConfig() {
        return config != null;
    }

    public AppConfig getConfigBlocking() {
        try {
            // Blocks the calling thread until config.json's WatchedFile reports it has loaded. An
            // interrupt is only logged, and the default config may then be returned.
            watchFile("config.json", null).waitUntilLoaded();
        } catch (InterruptedException e) {
            serviceLog.warn(e);
        }
        return getConfig();
    }

    void onConfigLoaded() {
        List<Runnable> tasks;
        // Copies and clears the queue under the lock, then posts the tasks to the UI thread in the
        // order they were queued.
        synchronized (whenReady) {
            tasks = new ArrayList<>(whenReady);
            whenReady.clear();
        }
        for (Runnable task : tasks) {
            postToUiThread(task);
        }
    }

    /** The watched copy of a static file of the server (or of a url), with the listener added to it. */
    public WatchedFile watchFile(String path, WatchListener listener) {
        WatchedFile file;
        // Look-up and insert happen under one lock, so two threads watching the same path share
        // one WatchedFile. The listener is added outside the lock.
        synchronized (watchedFiles) {
            file = watchedFiles.get(path);
            if (file == null) {
                file = new WatchedFile(path);
                watchedFiles.put(path, file);
            }
        }
        if (listener != null) {
            file.addListener(listener);
        }
        return file;
    }

    public void fetchWatchedFile(User user, String path, File localFile, WatchedFile file, boolean remote, boolean skipNextRefresh) {
        // A remote path becomes the user's static-file url; any other path is passed on as the url
        // itself.
        fetchResource(user, remote ? buildStaticFileUrl(path, user) : path, localFile, file, false, true);
    }

    public File getDownloadDir() {
        return appContext.getDir("static", Context.MODE_PRIVATE);
    }

    public long getAutoSyncInterval() {
        // The final 1000L makes the product a long, so 30 minutes gives 1,800,000 ms.
        return getConfig().cacheMinutes * 60 * 1000L;
    }

    public void clearSharedDir() {
        // listFiles gives null when the directory can't be read, and then nothing is deleted.
        // Failed deletes are ignored, and every watched file is marked stale afterwards.
        File[] files = getDownloadDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        synchronized (watchedFiles) {
            for (WatchedFile file : watchedFiles.values()) {
                file.markStale();
            }
        }
    }

    public void fetchPopularSearches() {
        watchFile("popularSearches.json", null).reload();
    }

    /** Loads the locale dependent files again, after the language or the content guide changed. */
    public void resetService(ResultCallback callback) {
        // Only these four names are reloaded, and only if they are already watched; a name that
        // was never watched is skipped rather than created.
        for (String name : new String[]{"config.json", "services.json", "dynamicStrings.json", "contentGuide.json"}) {
            WatchedFile file;
            synchronized (watchedFiles) {
                file = watchedFiles.get(name);
            }
            if (file != null) {
                file.reload();
            }
        }
        // Success is reported as soon as the reload calls have returned.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** The key of dynamicStrings.json under which the strings of a locale stand when the full locale has none. */
    public static String toLocaleFallback(String language, String fullLocale) {
        // Delegates to the inherited mapLanguage.
        return mapLanguage(language, fullLocale);
    }

    /** The string that dynamicStrings.json holds under the key, or the key itself. */
    public String resolve(String key) {
        JsonObject strings = dynamicStrings;
        // A null key, strings that haven't loaded yet, or a key without an entry all return the
        // key unchanged.
        if (key != null && strings != null) {
            String value = strings.getString(key);
            if (value != null) {
                return value;
            }
        }
        return key;
    }

    /** Completes a url of the config: {lang} and {locale} are filled in, a relative path goes to the server. */
    public String resolveUrl(String url) {
        // Null passes through. For example, with locale fr_FR, "/guide/{locale}.json" becomes
        // baseUrl plus "/guide/fr_FR.json", and {lang} is filled from mapLanguage.
        if (url == null) {
            return null;
        }
        Locale locale = Locale.getDefault();
        url = url.replace("{lang}", mapLanguage(locale.getLanguage(), locale.toString())).replace("{locale}", locale.toString());
        return url.startsWith("/") ? baseUrl + url : url;
    }

    public void setFolders(List<ConfigFolder> folders) {
        contentGuideFolders = folders;
    }

    /** The editions of the content guide arrived; the one marked current becomes {@link #currentEdition}. */
    public void saveSections(List<ConfigEdition> editions) {
        this.editions = editions;
        // The last edition flagged as selected wins. When none is selected, currentEdition keeps
        // its old value.
        for (ConfigEdition edition : editions) {
            if (edition.selected) {
                currentEdition = edition;
            }
        }
    }

    /** Switches the content guide to another edition. */
    public void setContentGuide(String language, String locale) {
        // Both values are stored even when no loaded edition matches. A matching locale becomes
        // current (the last one if several match, and a null locale never matches), and the reset
        // then runs on the pool.
        AndroidUtil.applyPreferences(preferences.edit().putString("content_guide_language", language).putString("content_guide_locale", locale));
        if (editions != null) {
            for (ConfigEdition edition : editions) {
                if (locale != null && locale.equals(edition.locale)) {
                    currentEdition = edition;
                }
            }
        }
        postToBackground(new ServiceResetRunnable(this));
    }

    // ---------------------------------------------------------------- services and sections

    public ServiceConfig getServiceConfig(String serviceId) {
        return serviceId != null ? serviceMap.get(serviceId) : null;
    }

    public Map<String, ServiceConfig> getServiceMap() {
        return serviceMap;
    }

    /** The services of services.json in their order, the read-later ones last. */
    public List<ServiceConfig> getServiceConfigs() {
        // A copy in the map's insertion order, so callers may change it freely.
        return new ArrayList<>(serviceMap.values());
    }

    public List<ServiceConfig> getReadLaterServices() {
        return serviceList;
    }

    /** The services the current user has an account for. */
    public List<ServiceConfig> getLoggedInServices() {
        List<ServiceConfig> result = new ArrayList<>();
        // A service counts when the current user has an account under its fallbackName.
        for (ServiceConfig config : serviceMap.values()) {
            if (currentUser.findAccountByName(config.fallbackName) != null) {
                result.add(config);
            }
        }
        return result;
    }

    /** The accounts that items can be shared to: those of connected services other than the app's own and read-later ones. */
    public List<Account> getLoggedInServicesWithAccess() {
        List<Account> result = new ArrayList<>();
        for (ServiceConfig config : getLoggedInServices()) {
            // getLoggedInServices kept only services that have an account, so this look-up finds
            // one.
            Account account = currentUser.findAccountByName(config.fallbackName);
            if (!"flipboard".equals(config.fallbackName) && !account.isReadLater()) {
                result.add(account);
            }
        }
        return result;
    }

    public boolean requiresLogin(String serviceId) {
        ServiceConfig config = getServiceConfig(serviceId);
        return config != null && config.requiresLogin;
    }

    /** Drops the services that this build can't offer. */
    public static List<ServiceConfig> filterServices(List<ServiceConfig> services) {
        List<ServiceConfig> result = new ArrayList<>();
        if (services != null) {
            for (ServiceConfig config : services) {
                // socialDisabled is false in this build, so every entry is kept. A null list gives
                // an empty one.
                if (!socialDisabled || "flipboard".equals(config.fallbackName)) {
                    result.add(config);
                }
            }
        }
        return result;
    }

    public List<Section> getSectionsList() {
        return currentUser.sections;
    }

    public Section getSectionById(String id) {
        return currentUser.findSection(id);
    }

    public void removeSection(String sectionKey) {
        currentUser.deleteSectionByKey(sectionKey);
    }

    /** Keeps the items that the content drawer loaded for a section with the section. */
    public static void updateSectionItems(Section section, List items) {
        section.setItems(items);
        // Goes through the static instance, so the manager must already be constructed.
        instance.currentUser.saveSection(section, true);
    }

    /** Opens a section of the user, or the section of a service, by its id. */
    public void openItem(FlipboardActivity activity, String id, boolean keepPending, Bundle extras) {
        Section section = currentUser.findSection(id);
        // An unknown id gets a new Section that also uses the id as its third argument. With
        // keepPending it is kept with the user as pending; otherwise it is only opened.
        if (section == null) {
            section = new Section(id, null, id, null, false);
            if (keepPending) {
                currentUser.addPendingSection(section);
            }
        }
        activity.startActivity(section.createIntent(activity, extras));
    }

    public FlapClient getBaseManager() {
        return this;
    }

    public ItemUtils getDialogHelper() {
        synchronized (this) {
            // Created lazily under this object's lock, so concurrent callers all get the same
            // ItemUtils.
            if (itemUtils == null) {
                itemUtils = new ItemUtils(appContext);
            }
            return itemUtils;
        }
    }

    public DownloadManager getNetworkMonitor() {
        return DownloadManager.instance;
    }

    public AudioPlayer getAudioPlayer() {
        return AudioPlayer.instance != null ? AudioPlayer.instance : new AudioPlayer(appContext);
    }

    public void updateWidgets() {
        FlipboardWidgetManager.getInstance().refresh();
    }

    public PersistentCookieStore getCookieStore() {
        // The constructor passed a PersistentCookieStore to the superclass, and this cast relies
        // on that.
        return (PersistentCookieStore) cookieStore;
    }

    // ---------------------------------------------------------------- first launch

    /** The categories offered at first launch, from the bundled config/firstLaunch.json. */
    public synchronized FirstLaunchConfig loadFirstLaunchSections() throws IOException {
        // Synchronized and cached, so the asset is parsed once and concurrent callers wait for
        // that parse. A failed parse leaves the field null, so the next call tries again.
        if (firstLaunchConfig == null) {
            InputStream in = appContext.getAssets().open("config/firstLaunch.json");
            try {
                firstLaunchConfig = new ApiReader(in).readFirstLaunchConfig();
            } finally {
                in.close();
            }
        }
        return firstLaunchConfig;
    }

    /** Loads the first-launch categories off the UI thread, then runs the task on it. */
    public void fetchFirstLaunch(final Runnable task) {
        postToBackground(new Runnable() {
            @Override
            public void run() {
                // The task is posted only when loading succeeds. On an IOException it is dropped
                // after logging, so the caller never hears of the failure.
                try {
                    loadFirstLaunchSections();
                    postToUiThread(task);
                } catch (IOException e) {
                    serviceLog.error("first launch config: %s", e);
                }
            }
        });
    }

    /** Whether a first-launch category names a service: it becomes that service's own pinned section (key and service alike). */
    public boolean isFirstLaunchSection(String categoryId) {
        // True when services.json has a service under that id; a null id gives false.
        return getServiceConfig(categoryId) != null;
    }

    // ---------------------------------------------------------------- items, magazines, comments

    /** Queues an item to be marked read; a null item sends the queued ones for the section. */
    public void markItemsRead(Section section, FeedItem2 item) {
        // A non-null item is only queued, keyed by its id so duplicates collapse. A null item
        // sends the whole queue as one list, but only with a section, a non-empty queue and no
        // send in flight. The queue isn't cleared here; the items and the section go to
        // MarkItemsReadCallback.
        if (item != null) {
            pendingReads.put(item.id, item);
        } else if (section != null && !pendingReads.isEmpty() && !isGcmRegistering.getAndSet(true)) {
            List<FeedItem2> items = new ArrayList<>(pendingReads.values());
            new SocialMarkTask(this, currentUser).markRead(section.getSectionId(), section.getService(), items, new MarkItemsReadCallback(this, items, section));
        }
    }

    /** Reserves a short url for an image that a post will carry. */
    public void reserveUrl(ResultCallback callback) {
        new ReserveUrlTask(this, currentUser).reserveUrl(callback);
    }

    public void removeMagazineItem(User user, String magazineId, FeedItem2 item, ResultCallback callback) {
        new DestroyPostTask(this, user).destroy(magazineId, item, callback);
    }

    public void inviteContributor(String sectionId, String title, String imageUrl, String description, String message, boolean createAction, ResultCallback callback) {
        new ShortenSectionRequest(this, currentUser).execute(sectionId, title, imageUrl, description, message, createAction, callback);
    }

    public void removeContributor(String sectionId, String contributorId, ResultCallback callback) {
        new RemoveContributorTask(this, currentUser).removeContributor(sectionId, contributorId, callback);
    }

    public void removeComment(FeedItem2 item, String commentId, ResultCallback callback) {
        new ReplyRemoveTask(this, currentUser, item, commentId).submit(callback);
    }

    public void fetchAlsoFlipped(String itemId, AlsoFlippedCallback callback) {
        new AlsoFlippedRequest(this, currentUser).fetch(itemId, callback);
    }

    /** Shortens a link of a post. */
    public void fetchUrlInfo(String url, ResultCallback callback) {
        new ShortenUrlRequest(this, currentUser).execute(url, callback);
    }

    /** Loads the commentary of the items into them, retrying twice on failure. */
    public void loadCommentaryFor(List<FeedItem2> items, CommentaryCallback callback) {
        // byId maps ids back to items, and ids keeps the order of the input list. A duplicate id
        // appears twice in ids, while byId keeps only the last item with that id.
        Map<String, FeedItem2> byId = new HashMap<>();
        List<String> ids = new ArrayList<>();
        for (FeedItem2 item : items) {
            byId.put(item.id, item);
            ids.add(item.id);
        }
        fetchCommentary(currentUser, ids, new RetryCommentaryCallback(this, byId, callback, ids));
    }

    /** One page of the comments of an item. */
    public void fetchCommentary(FeedItem2 item, String pageKey, CommentaryCallback callback) {
        // Requests one page of a single item's commentary, selected by pageKey, from the endpoint
        // path given here.
        new CommentaryRequest(this, currentUser).fetchPage(Collections.singletonList(item.id), "/v1/social/commentary", pageKey, callback);
    }

    /** Loads the social activity (likes, shares, comments) of the items into them. */
    public void requestItemStates(List<FeedItem2> items, CommentaryCallback callback) {
        Map<String, FeedItem2> byId = new HashMap<>();
        for (FeedItem2 item : items) {
            byId.put(item.id, item);
        }
        // The ids come from byId's keys, so duplicates are sent once, in hash-map order rather
        // than list order. The callback also gets the start time.
        fetchActivity(currentUser, new ArrayList<>(byId.keySet()), new ActivityCommentaryCallback(this, byId, callback, System.currentTimeMillis()));
    }

    /** Where the user is in the app, for crash reports. */
    public static final class LocationSettings {
        public String currentSectionId, currentPage, itemId, sourceUrl;
        public Object image;

        @Override
        public String toString() {
            // Formats all five fields on one line, for example "section=s1, page=2, item=i9,
            // image=..., source=...".
            return StringUtil.format("section=%s, page=%s, item=%s, image=%s, source=%s", currentSectionId, currentPage, itemId, image, sourceUrl);
        }
    }
}
