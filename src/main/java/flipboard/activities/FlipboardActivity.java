/*
 * Provides the common base for the app's screens: it tracks every live instance in a static set,
 * reports lifecycle steps to the shared manager and usage events, and adds shared input handling.
 * Lifecycle methods keep per-instance flags (resumed, transitionDone, launchingActivity) and a
 * static lastActiveTime that the next resumed instance compares against to detect an inactive gap.
 * Touch and key dispatch are intercepted for swipe-back gestures, multi-finger releases and
 * directional flips on an attached FlipView before the framework sees them. Launches go through
 * overrides that tag the intent with a launched-by flag and, for results, keep per-request-code
 * callbacks that onActivityResult fires once. Bug reports combine a screenshot with section, item
 * and id data from subclass hooks into an intent for the report screen.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import flipboard.app.AnimRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.ActionBarItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.anim.BitmapPool;
import flipboard.gui.anim.FlipView;
import flipboard.gui.anim.PageSnapshot;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.json.JsonSerializer;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.ResultCallback;
import flipboard.util.SwipeTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FlipboardActivity extends FlipboardFragmentActivity {

    public static final Logger usageLog = Logger.getLogger("usage");
    public static final Logger activityLog = Logger.getLogger("activities");

    private static boolean leakWatchEnabled = false;
    public static final Logger leakWatchLogger = null;
    static boolean debugFlag = false;

    /**
     * Static, so it is shared by all instances: onPause of one screen stamps it and onResume of
     * the next measures the gap, so moving between screens is not counted as inactivity.
     */
    static long lastActiveTime;
    /**
     * Static guard shared by all instances: while true, scheduleDelayed posts nothing until
     * onWarningsSkipped clears it.
     */
    static boolean delayPending;

    public FeedItem2 currentItem;

    /**
     * Both are read from the singleton when the instance is constructed, so a subclass may use
     * them from its field initializers onward.
     */
    public final FlipboardManager service = FlipboardManager.instance;
    public final SharedPreferences prefs = service.preferences;

    private final int unusedFlags = 0;

    protected boolean fullscreen;
    protected boolean swipeBackEnabled = true;

    /**
     * True only between the end of onResume and the start of onPause; back presses and the safe
     * dialog helpers do nothing while it is false.
     */
    boolean resumed;
    /**
     * Set once fragments have resumed and cleared in onPause; read through isTransitionDone.
     */
    boolean transitionDone;
    long resumeTime;
    boolean finishing;

    /**
     * Milliseconds this screen has been in the foreground, accumulated across pauses and carried
     * through restartActivity by the saved state.
     */
    protected long activeTime;

    /**
     * Read from the intent extra that the launch overrides add, so it is true when another
     * instance of this class started this one; navigateUp uses it to choose between going back and
     * jumping to the table of contents.
     */
    protected boolean launchedByFlipboard;

    /**
     * Time of the last first-press volume-down event, used by onKeyDown to detect a quick double
     * press.
     */
    long lastVolumeKeyTime;

    /**
     * Set when a launch is handed to the framework and cleared in onResume; while true
     * dispatchTouchEvent drops every touch.
     */
    private boolean launchingActivity;
    /**
     * Created lazily on the first launch that carries a callback; keyed by request code, so a
     * second launch with the same code replaces the earlier callback.
     */
    private Map<Integer, IndexChangeListener> resultCallbacks;
    private FlipView pageOverlay;
    /**
     * Font scale captured in onCreate; onResume compares it with the current value to detect a
     * change made while the screen was away.
     */
    private float scaledDensity;
    /**
     * Replaced on each ACTION_DOWN and dropped on an ACTION_UP that was not a fling, so it
     * describes at most the current gesture.
     */
    private SwipeTracker touchTracker;
    /**
     * Every receiver registered in onCreate is kept here so onDestroy can unregister all of them.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();


    /**
     * Consulted in registration order by onBackPressed, which removes each handler as soon as it
     * has been asked.
     */
    private List<BackPressHandler> backPressedListeners = new ArrayList<BackPressHandler>();

    public final void registerOnBackPressedListener(BackPressHandler backPressHandler) {
        // Must run on the UI thread, as must unregistering, since onBackPressed walks and edits
        // this list on that thread without a lock.
        FlipboardManager.instance.checkUiThread("FlipboardActivity:registerOnBackPressedListener");
        backPressedListeners.add(backPressHandler);
    }

    public final void unregisterOnBackPressedListener(BackPressHandler backPressHandler) {
        FlipboardManager.instance.checkUiThread("FlipboardActivity:unregisterOnBackPressedItem");
        backPressedListeners.remove(backPressHandler);
    }


    /**
     * Holds each instance from onCreate until onDestroy, including ones already finishing; wrapped
     * as a synchronized set so threads can add, remove and iterate under its lock.
     */
    private static final Set<FlipboardActivity> openActivities = Collections.synchronizedSet(new HashSet<FlipboardActivity>());

    @SuppressWarnings("unchecked")
	public static <T extends FlipboardActivity> void forEachActivityOfType(Class<T> clazz, ResultCallback<T> callback) {
        // Holds the set's lock for the whole walk, and the callback runs under it; a callback must
        // not add to or remove from the set in that same call, or the HashSet iterator throws
        // ConcurrentModificationException.
        synchronized (openActivities) {
            for (FlipboardActivity activity : openActivities) {
                if (clazz.isInstance(activity)) {
                    callback.accept((T) activity);
                }
            }
        }
    }

    public static int countRunningActivities() {
        int count = 0;
        // Instances stay in the set until onDestroy, so this skips the ones that have called
        // finish but are not yet destroyed.
        for (FlipboardActivity activity : openActivities) {
            if (!activity.isFinishing()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On that exact API level in TV mode a layout factory is installed before super.onCreate
        // inflates anything; the null check matters because a LayoutInflater accepts a factory
        // only once and throws on a second set.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && FlipboardApplication.sInstance.isTvModeOn()) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater.getFactory2() == null) {
                layoutInflater.setFactory2(FlipboardApplication.sInstance.getLayoutInflaterFactory());
            }
        }
        super.onCreate(savedInstanceState);
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        launchedByFlipboard = getIntent().getBooleanExtra("launched_by_flipboard_activity", false);
        // Registered before the receivers and dialog so forEachActivityOfType and
        // countRunningActivities see this instance from here until onDestroy.
        openActivities.add(this);

        // Listens for the quit broadcast action; keeping it in receivers lets onDestroy unregister
        // it.
        FinishActivityReceiver quitReceiver = new FinishActivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("flipboard.app.QUIT");
        registerReceiver(quitReceiver, filter);
        receivers.add(quitReceiver);

        if (leakWatchEnabled && leakWatchLogger.isEnabled()) {
            com.a.a.a.a.a((Context) this).a(this);
        }

        if (FlipboardManager.instance.isDataUseDialogShown) {
            // The tag lookup keeps a recreated screen, for example after rotation, from stacking a
            // second copy of the data-use dialog over one the fragment manager restored.
            if (getSupportFragmentManager().findFragmentByTag("data_use") == null) {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.show(getSupportFragmentManager(), "data_use");
                dialog.setPositiveText(StringIds.ok_button);
                dialog.setMessage(getString(StringIds.data_use_message));
                dialog.setViewLayout(LayoutRes.alert_dialog_message_only);
                dialog.disableCancelOnTouchOutside();
                dialog.setListener(new ClearDataDialogListener(this));
            }
        }
    }

    @Override
    protected void onStart() {
        // Only an intent built by restartActivity carries extra_restarted; its state is replayed
        // into onRestoreInstanceState and the key removed so a later onStart on the same intent
        // does not add the saved active time again.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("extra_restarted")) {
                onRestoreInstanceState(extras);
                getIntent().removeExtra("extra_restarted");
            }
        }
        super.onStart();
    }

    private Observer<NetworkManager, Boolean, Boolean> networkObserver;

    /**
     * May be called at most once per instance; a second call throws. The observer is added to the
     * network manager in onResume and removed in onPause, so it only hears changes while the
     * screen is in the foreground.
     */
    protected final void createNetworkObserver() {
        if (networkObserver != null) {
            throw new IllegalStateException("Network observer already created for: " + getClass());
        }
        networkObserver = new ToggleCallback(this);
    }

    /**
     * Sends a usage event with the current edition, language, favourite count and mobile data
     * mode; the duration covers only the time spent gathering these values.
     */
    final void sendSettingsEvent() {
        UsageEvent event = new UsageEvent("settings");
        long start = System.currentTimeMillis();
        // With no current edition both values are empty strings, so the cgEdition and cgLang
        // fields are left out of the event.
        String edition = service.currentEdition != null ? service.currentEdition.locale : "";
        String language = service.currentEdition != null ? service.currentEdition.language : "";

        int size = service.getCurrentUser().sections.size();
        if (edition != null && edition.length() > 0) {
            event.putData("cgEdition", edition);
        }
        // A count of zero is logged as a warning and not sent, so the beginSessionFavoritesCount
        // field only ever appears with a positive value.
        if (size > 0) {
            event.putData("beginSessionFavoritesCount", size);
        } else {
            usageLog.warn("Favorites count: %s ", size);
        }
        if (language != null && language.length() > 0) {
            event.putData("cgLang", language);
        }
        event.duration = System.currentTimeMillis() - start;
        String dataUsageSetting = NetworkManager.instance.getMobileDataSetting();
        // Maps the setting onto the event's names: "enabled" becomes fullUse, "ondemand" becomes
        // onDemand, and any other value, including an unknown one, becomes wifiOnly.
        event.putData("reduceDataUsage", dataUsageSetting.equals("enabled") ? "fullUse" : dataUsageSetting.equals("ondemand") ? "onDemand" : "wifiOnly");
        event.send();
    }

    @Override
    protected void onResume() {
        // The manager hears activityStarted before the framework resume and activityResumed after
        // it.
        service.activityStarted(this);
        super.onResume();

        service.activityResumed(this);

        // The timeout is in seconds, so it is scaled to milliseconds; if shortTimeoutSec were 600,
        // a gap of 601000 ms since the last pause counts as a new session and sends the settings
        // and lock events, while 599000 ms does not.
        if (lastActiveTime != 0 && (System.currentTimeMillis() - lastActiveTime > FlipboardManager.instance.getConfig().shortTimeoutSec * 1000L)) {

            sendSettingsEvent();

            UsageEvent event = new UsageEvent("lock");
            event.putData("action", "inactive");
            event.duration = System.currentTimeMillis() - lastActiveTime;
            event.send();
            UsageTracker.instance.incrementLaunchCount();
            service.showLaunchPrompts(this);
        } else if (lastActiveTime == 0) { // the app's start, whose launch UsageTracker counted
            service.showLaunchPrompts(this);
        }

        // Stamped after the gap check so the check above always compares with the previous pause,
        // never with this resume.
        lastActiveTime = System.currentTimeMillis();

        if (networkObserver != null) {
            NetworkManager.instance.addConnectivityListener(networkObserver);
        }

        if (pageOverlay != null) {
            pageOverlay.onResume();
        }

        launchingActivity = false;
        resumed = true;
        // launchingActivity is cleared here, re-enabling touches that were dropped while another
        // screen was being launched.
        service.postDelayed(300L, new ActivityViewDumpRunnable(this));
        // Orientation and fullscreen are reapplied on every resume so preference changes made on
        // another screen take effect when this one returns.
        applyOrientation();
        resumeTime = System.currentTimeMillis();
        applyFullscreen();

        if (leakWatchEnabled && leakWatchLogger.isEnabled()) {
            com.a.a.a.a.a((Context) this).c(this);
        }

        onResumeHook();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // A font scale different from the one at creation means the user changed it while away; a
        // refresh is posted 300 ms later instead of running inside onResume.
        if (scaledDensity != displayMetrics.scaledDensity) {
            FlipboardManager.instance.postDelayed(300L, new ActivityRefreshRunnable(this));
        }

        if (AudioPlayer.instance != null) {
            AudioPlayer.instance.hideNotification();
            // While audio plays, hardware volume keys on this screen adjust the music stream.
            if (AudioPlayer.instance.isPlaying()) {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        }
        
        // An enter event is logged only for screens whose subclass supplies a page id; the current
        // page record falls back to "unnamed" for the others.
        String ep = getCurrentPageId();
        if(ep != null) {
            //Log enter event for page
            UsageEvent pageEvent = new UsageEvent("event");
            pageEvent.putData("type", "enter");
            pageEvent.putData("id", ep);
            pageEvent.sendAsync();
        }
        
        //Record current page
        String e = getCurrentPageId();
        if(e == null) {
            e = "unnamed";
        } 
        FlipboardManager.instance.locationSettings.currentPage = e;
    }

    /**
     * Runs near the end of onResume, after orientation, fullscreen and the resume timestamp are
     * set, and before the font scale and audio checks.
     */
    protected void onResumeHook() {}

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        transitionDone = true;
    }

    /**
     * Relaunches this same class with its current saved state: the bundle from onSaveInstanceState
     * is passed as intent extras, marked with extra_restarted so the new instance's onStart
     * replays it, and both transitions are set to zero so the swap shows no animation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void restartActivity() {
        Intent intent = new Intent(this, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        Bundle state = new Bundle();
        onSaveInstanceState(state);
        state.putBoolean("extra_restarted", true);
        intent.putExtras(state);

        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a restart keeps the accumulated foreground time; onRestoreInstanceState
        // adds it to the new instance's total.
        outState.putLong("state_active_time", activeTime);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Adds rather than assigns, so time already counted in this instance is kept; a missing
        // key adds 0.
        activeTime += savedInstanceState.getLong("state_active_time", 0L);
    }

    protected final void scheduleDelayedDefault() {
        scheduleDelayed(1500);
    }

    /**
     * Posts the notice runnable at most once while delayPending is set, whichever instance asks;
     * calls made before onWarningsSkipped clears the flag are ignored.
     */
    protected final void scheduleDelayed(int delayMilliseconds) {
        if (!delayPending) {
            delayPending = true;
            FlipboardManager.instance.postDelayed(delayMilliseconds, new UpgradeNoticeRunnable(this));
        }
    }

    static void onWarningsSkipped() {
        delayPending = false;
    }

    public final void scheduleRefreshIfEnabled() {
        // Posts the runnable after 100 ms only when both the build flag and the config flag are
        // true; otherwise nothing is scheduled.
        if (FlipboardManager.isChinaBuild && FlipboardManager.instance.getConfig().forceUpgradeHiddenLauncherIconBuild) {
            FlipboardManager.instance.postDelayed(100L, new ChinaMobileUpgradeRunnable(this));
        }
    }

    /**
     * Returns true at most once per week for a given message and at most once per day across all
     * messages, and records both times when it does. For example, a message last shown 8 days ago
     * is allowed only if no message at all was shown in the last 24 hours; a message shown 3 days
     * ago is refused.
     */
    final boolean tryWarnThrottled(String message) {
        long now = System.currentTimeMillis();
        long previousWarnedMillis = prefs.getLong("warned_" + message, 0);
        // A stored value of zero or less means the message was never shown; 86400000 ms is one
        // day.
        if (previousWarnedMillis <= 0 || now >= previousWarnedMillis + 86400000L * 7) {
            long lastWarnedMillis = prefs.getLong("warned_last", 0);
            if (lastWarnedMillis <= 0 || now >= lastWarnedMillis + 86400000L) {
                AndroidUtil.applyPreferences(prefs.edit().putLong("warned_last", now).putLong("warned_" + message, now));
                return true;
            }
        }
        return false;
    }

    /**
     * Allows a message only if it has never been recorded; it still updates warned_last, so a
     * later tryWarnThrottled call for any message waits a day from now.
     */
    final boolean tryWarnOnce(String message) {
        long now = System.currentTimeMillis();
        long previousWarnedMillis = prefs.getLong("warned_" + message, 0);
        if (previousWarnedMillis > 0) {
            return false;
        }
        AndroidUtil.applyPreferences(prefs.edit().putLong("warned_last", now).putLong("warned_" + message, now));
        return true;
    }

    /** Off Wi-Fi with mobile data restricted: tells the user the mobile data setting, at most weekly. */
    public final void showMobileDataWarning() {
        if (tryWarnThrottled("mobileData")) {
            boolean onDemand = "ondemand".equals(NetworkManager.instance.getMobileDataSetting());
            // The on-demand setting has its own text; every other setting shows the disabled text,
            // with a separate variant for builds where isChinaBuild is set.
            int setting = onDemand ? StringIds.mobile_data_on_demand : FlipboardManager.isChinaBuild ? StringIds.mobile_data_disabled_china : StringIds.mobile_data_disabled;
            ToastMessage.showMessage(this, getString(StringIds.push_status) + ": " + getString(setting));
        }
    }

    protected void applyOrientation() {
        // TV mode or the always_allow_rotation preference lets the user rotate; otherwise the
        // screen is locked to portrait.
        if (FlipboardApplication.sInstance.isTvModeOn() || service.preferences.getBoolean("always_allow_rotation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The fullscreen field records what has been applied to the window, so the window flags change
     * only when the preference and the current state differ.
     */
    protected final void applyFullscreen() {
        if (prefs.getBoolean("fullscreen", false)) {
            if (!fullscreen) {
                fullscreen = true;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | unusedFlags);
            }
        } else if (fullscreen) {
            fullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | unusedFlags);
        }
    }

    @Override
    protected void onPause() {
        // Stamped before anything else so the next onResume, of this or any other instance,
        // measures inactivity from this moment.
        lastActiveTime = System.currentTimeMillis();

        if (pageOverlay != null) {
            pageOverlay.onPause();
        }
        super.onPause();
        resumed = false;
        transitionDone = false;
        // The debug runnable is posted 1000 ms after pausing and runs whether or not the screen
        // has come back by then.
        service.postDelayed(1000L, new ActivityDebugRunnable(this));
        long elapsed = System.currentTimeMillis() - resumeTime;
        // Adds the time since resumeTime, which onResume set, to the foreground total.
        activeTime += elapsed;
        if (networkObserver != null) {
            NetworkManager.instance.removeConnectivityListener(networkObserver);
        }
    }

    @Override
    protected void onStop() {
        service.activityStopped(this);
        // If the framework onStop throws, the exception is logged as a warning and the call is
        // made once more; a second failure is logged as an error and not rethrown.
        try {
            super.onStop();
        } catch (Exception e) {
            activityLog.warn(e);
            try {
                super.onStop();
            } catch (Exception f) {
                Logger.mainLogger.error(f);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first, so forEachActivityOfType no longer reaches this instance while it is
        // being torn down.
        openActivities.remove(this);

        if (pageOverlay != null) {
            // The overlay's rendering is paused and the reference dropped before the framework
            // teardown.
            pageOverlay.pauseRendering();
            pageOverlay = null;
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
            activityLog.warn(e);
            try {
                super.onDestroy();
            } catch (Exception f) {
                Logger.mainLogger.error(f);
            }
        }

        // Unregisters each receiver added in onCreate and empties the list so none is unregistered
        // twice.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();

        if (leakWatchEnabled && leakWatchLogger.isEnabled()) {
            com.a.a.a.a.a((Context) this).b(this);
        }
    }

    public static void reset() {}

    @Override
    public void finish() {
        // Marked before the framework finish; the UI thread check runs before super.finish is
        // called.
        finishing = true;
        service.checkUiThread("finish");
        super.finish();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the content is replaced by an empty View, so the previous view
        // hierarchy is no longer this activity's content.
        setContentView(new View(this));
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the screen is not resumed. An open toolbar overflow menu
        // is closed first, and that closing uses up the press.
        if (resumed) {
            FLActionBar bar = getToolbar();
            if (bar == null || !bar.dismissOverflowMenu()) {
                boolean handled = false;
                // Handlers are asked in registration order, and each one is removed after it has
                // been asked, so registration lasts for one press. With handlers A and B where A
                // returns false and B returns true, both are removed and the framework back is
                // skipped; if both return false, the list is emptied and the screen goes back.
                Iterator<BackPressHandler> iterator = backPressedListeners.iterator();
                while (iterator.hasNext() && !handled) {
                    BackPressHandler backPressHandler = iterator.next();
                    handled = backPressHandler.handleBackPressed();
                    // remove back press listeners one by one
                    iterator.remove();
                }
                if (!handled) {
                    super.onBackPressed();
                    onBackPressedComplete();
                }
            }
        }
    }

    protected void onBackPressedComplete() {}

    @Override
    public boolean onSearchRequested() {
        ContentDrawerActivity.openContentDrawer(this);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FLActionBar bar = getToolbar();
        if (bar != null) {
            // The toolbar's own overflow menu is toggled, and returning false keeps the framework
            // from showing its options menu.
            bar.toggleOverflowMenu();
        }
        return false;
    }

    public FLActionBar getToolbar() {
        // Returns null when the current layout has no view with this id; callers check for that.
        return (FLActionBar) findViewById(Ids.action_bar);
    }

    /**
     * Base hooks return null; reportBugWith leaves out the matching extra for any hook that
     * returns null, and subclasses override the ones they can supply.
     */
    public Section getFeedData() {
        return null;
    }

    public List<FeedItem2> getItems() {
        return null;
    }


    protected String getPartnerId() {
        return null;
    }

    protected String getAmlUrl() {
        return null;
    }

    protected String getFeedId() {
        return null;
    }

    /**
     * Builds an alert with a title, message and OK button but does not show it; the caller
     * attaches it to a fragment manager.
     */
    public static AlertDialogFragment createDialog(int titleResId, int messageResId) {
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setTitle(titleResId);
        alertDialog.setMessage(messageResId);
        alertDialog.setPositiveText(StringIds.ok_button);
        return alertDialog;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle info) {
        Dialog returnValue = null;

        // The media button receiver is registered each time a dialog is created, for any id.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ComponentName receiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(receiver);

        if (id == 0) {
            // The debug option list is built only when isFlipsterEnabled is true; otherwise id 0
            // yields null and no dialog.
            if (service.isFlipsterEnabled) {
                final CharSequence[] options = {
                        "Dump memory to sd",
                        "Dump Views",
                        "Dump Bitmaps",
                        "Garbage Collect",
                        "Dump Downloads",
                        "Dump Network",
                        "Purge Bitmaps",
                        "Purge Downloads",
                        "Test Search",
                        "Dump Sections",
                        "Dump Usage",
                        "Purge Usage",
                        "Upload Usage",
                        "Dump gl",
                        "Fake New TOC Items",
                        "Clear Watched Files",
                        "Dump SharedPrefs",
                        "Sync Down User State",
                        "Delete All Section Items",
                        "Debugger Breakpoint",
                        "Refresh One Section"
                };

                AlertDialog.Builder b = new CustomAlertBuilder(this);

                b.setTitle("Select debug option");
                b.setItems(options, new DebugMenuClickListener(this, options));

                returnValue = b.create();
            }
        } else if (id == Ids.dialog_id_error_to_catch) {
            // This id reads the title resource id from the info bundle, so callers must pass a
            // bundle holding it under that key.
            int titleResId = info.getInt("android.intent.extra.TITLE");
            returnValue = new CustomAlertBuilder(this).setTitle(titleResId).setMessage(StringIds.errorSavedForUse).setPositiveButton(StringIds.ok_button, null).create();
        }
        return returnValue;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatched = true;
        // Masking strips the pointer index, so secondary pointer events arrive here as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP and not as DOWN and UP.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture gets a fresh tracker, told whether the device is not in TV mode and
            // whether swipe-back is on.
            touchTracker = new SwipeTracker(event, FlipboardApplication.sInstance.isNotTvMode(), swipeBackEnabled);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (touchTracker != null) {
                // Records the pointer count of the latest move, which the release check below
                // compares with 3.
                touchTracker.unusedCounter = event.getPointerCount();
            }
        }
        // When a release ends a gesture that last moved with three or more pointers,
        // isFlipsterEnabled is set and the subclass accepts multi-touch, the release is kept from
        // the views and true is returned.
        if (action == MotionEvent.ACTION_UP &&
                service.isFlipsterEnabled && touchTracker != null &&
                touchTracker.unusedCounter >= 3 && canHandleMultiTouch()) {
            // consume the release of a multi-finger touch
        } else if (launchingActivity) {
            // Returning false drops the event entirely while a launch is pending, until onResume
            // clears the flag.
            dispatched = false;
        } else {
            boolean trigger = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From API 14 the swipe logic runs for finger input, or for other tools only when
                // no button beyond the primary one is pressed; below API 14 it always runs.
                trigger = event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER || event.getButtonState() <= MotionEvent.BUTTON_PRIMARY;
            }
            if (trigger) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // already created the tracker at the top
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchTracker != null) {
                            // has the swipeTracker decided we are no longer swiping back?
                            if (touchTracker.flung) {
                                return true;
                            }

                            // The tracker decides from the move whether the gesture has become a
                            // back swipe; if so and swipe-back is on, the move is consumed and
                            // handleBackGesture runs instead of passing it to the views.
                            boolean shouldGoBack = touchTracker.onMove(event);

                            if (shouldGoBack && swipeBackEnabled) {
                                handleBackGesture();
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchTracker != null) {
                            // has the swipeTracker decided we are no longer swiping back?
                            if (touchTracker.flung) {
                                return true;
                            }
                            // A release that was not a fling ends the gesture, so the next
                            // ACTION_DOWN starts from a fresh tracker.
                            touchTracker = null;
                        }
                        break;
                }
            }

            dispatched = super.dispatchTouchEvent(event);
        }
        return dispatched;
    }

    /**
     * Subclasses can override this to react to a back swipe differently from the back key; the
     * base treats it as a back press.
     */
    public void handleBackGesture() {
        onBackPressed();
    }

    /**
     * Base returns false, so the multi-finger release check in dispatchTouchEvent never applies
     * unless a subclass overrides this.
     */
    public boolean canHandleMultiTouch() {
        return false;
    }

    public PageSnapshot getOverlayView() {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // With an overlay attached, directional keys flip pages: right or down flips forward and
        // left or up flips backward, depending on whether the overlay flips vertically.
        if (event.getAction() == KeyEvent.ACTION_DOWN && pageOverlay != null) {
            boolean vertical = pageOverlay.isVertical();
            // Measured from the start of the overlay's latest flip.
            long msSinceFlip = System.currentTimeMillis() - pageOverlay.getFlipStartTime();

            // skip this key event if it's a repeat of the last one and was sent too soon.
            boolean skip = event.getRepeatCount() > 0 && (msSinceFlip < 800);

            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !vertical) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && vertical)) {
                if (!skip) {
                    pageOverlay.flipForward();
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !vertical) || (keyCode == KeyEvent.KEYCODE_DPAD_UP && vertical)) {
                if (!skip) {
                    pageOverlay.flipBackward();
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only first presses count, not auto-repeats. A volume-down press 200 ms after the one
        // stored in lastVolumeKeyTime, with isFlipsterEnabled set, opens a bug report and consumes
        // the key; a press 400 ms later is stored as the new reference and handed to the
        // framework.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() == 0) {
            long time = System.currentTimeMillis();
            if (time - lastVolumeKeyTime < 300 && FlipboardManager.instance.isFlipsterEnabled) {
                reportBugForItems(getFeedData(), getItems());
                return true;
            } else {
                lastVolumeKeyTime = time;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A null list sends no item data; a single item goes through reportBugForItem so its pretty
     * JSON and source domain are included; any other size, including an empty list, is serialized
     * as a whole with no source URL.
     */
    public void reportBugForItems(Section section, List<FeedItem2> items) {
        String item = null;
        if (items == null) {
            reportBugWith(section, item, null);
        } else if (items.size() == 1) {
            reportBugForItem(section, items.get(0));
        } else {
            item = JsonSerializer.writeServiceDescriptors(items);
            reportBugWith(section, item, null);
        }
    }

    public void reportBugForItem(Section data, FeedItem2 item) {
        String itemText = null;
        String itemOriginHost = null;
        // With no item, both values stay null and reportBugWith leaves out the item_data and
        // source_url extras.
        if (item != null) {
            itemText = CommonUtil.toPrettyJson(item);
            itemOriginHost = item.sourceDomainUrl;
        }
        reportBugWith(data, itemText, itemOriginHost);
    }

    protected void reportBugWith(Section section, String itemText, String itemOriginHost) {
        try {
            File cacheDir = getCacheDir();
            StringBuilder imagePath = new StringBuilder(cacheDir.getAbsolutePath());
            // Adds a separator only when the cache path does not already end in one, so the file
            // name is never run into the directory name.
            if (imagePath.charAt(imagePath.length() - 1) != '/') {
                imagePath.append("/");
            }
            imagePath.append("report_bug_image.jpg");

            File imageFile = new File(imagePath.toString());
            // Any file left by an earlier report is deleted and an empty one is created; if
            // capture fails, that empty file remains and the intent gets no screenshot extra.
            imageFile.delete();
            imageFile.createNewFile();

            Intent intent;
            final PageSnapshot screenCapture = BitmapPool.instance.captureView(findViewById(android.R.id.content));
            if (screenCapture != null) {
                BitmapPool.saveBitmap(screenCapture.bitmap, imageFile);
                // The bitmap is written to disk before it is handed back to the pool.
                BitmapPool.instance.recycleScreenshot(screenCapture);
            }

            intent = new Intent(this, ReportIssueActivity.class);
            if (screenCapture != null) {
                intent.putExtra(ReportIssueActivity.screenshotFileKey, imageFile);
            }

            String partner = getPartnerId();
            if (partner != null) {
                intent.putExtra("flipmag_partner_id", partner);
            }

            String feedIdToOpen = getFeedId();
            if (feedIdToOpen != null) {
                intent.putExtra("feed_id", feedIdToOpen);
            }

            String amlUrl = getAmlUrl();
            if (amlUrl != null) {
                intent.putExtra("aml_url", amlUrl);
            }

            if (section != null) {
                intent.putExtra("feed_data", section.toString());
            }

            if (itemText != null) {
                intent.putExtra("item_data", itemText);
            }

            if (itemOriginHost != null) {
                intent.putExtra("source_url", itemOriginHost);
            }

            startActivity(intent);
        } catch (IOException e) {
            activityLog.error(e);
        }
    }

    public final boolean isTransitionDone() {
        return transitionDone;
    }

    public final View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * A previous overlay is paused before it is replaced; passing null detaches the overlay and
     * turns off the key flipping in dispatchKeyEvent.
     */
    public final void setPageOverlay(FlipView overlay) {
        if (this.pageOverlay != null) {
            pageOverlay.onPause();
        }
        this.pageOverlay = overlay;
    }

    private ToastMessage dialogHelper;

    /**
     * Must be called on the UI thread, though the assert is only checked with assertions enabled.
     * One helper is reused per instance, and any message it is showing is hidden before it is
     * returned.
     */
    public final ToastMessage getDialogHelper() {
        assert service.isOnUiThread();
        if (dialogHelper != null) {
            dialogHelper.hide();
        } else {
            dialogHelper = new ToastMessage(this);
        }
        return dialogHelper;
    }

    /**
     * Shows the dialog only while resumed; when not resumed, or when create or show throws, the
     * error is logged and null is returned.
     */
    public final AlertDialog showAlertSafely(AlertDialog.Builder builder) {
        if (resumed) {
            try {
                AlertDialog dialog = builder.create();
                dialog.show();
                return dialog;
            } catch (Exception e) {
                Logger.mainLogger.error(e);
            }
        }
        return null;
    }

    public final void showDialogSafely(Dialog dialog) {
        if (resumed) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.mainLogger.error(e);
            }
        }
    }

    public final void dismissDialogSafely(DialogInterface dialog) {
        // When not resumed, nothing is dismissed and the dialog stays open.
        if (resumed) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.mainLogger.error(e);
            }
        }
    }

    protected void onNetworkReconnected() {
        // Base logs an error naming the concrete class.
        Logger.mainLogger.error("onNetworkReconnect is not handled by %s", getClass());
    }

    public String getCurrentPageId() {
        return null;
    }

    protected void onPageReady() {
    }

    protected final void navigateTo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front and
        // clears the screens above it; this screen also finishes, after the carousel transition is
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(AnimRes.carousel_start, AnimRes.carousel_end);
        finish();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean performed;
        // The home id goes up; otherwise an ActionBarItem whose click handler reports success ends
        // handling.
        if (featureId == android.R.id.home) {
            navigateUp();
            performed = true;
        } else if (item instanceof ActionBarItem && ((ActionBarItem) item).performClick()) {
            performed = true;
        } else {
            // The listed ids run their action and still fall through to the framework handler,
            // whose return value is reported.
            if (item.getItemId() == Ids.debug_page_id) {
                showDialog(0);
            } else if (item.getItemId() == Ids.report_bug_id) {
                reportBugForItems(getFeedData(), getItems());
            } else if (item.getItemId() == Ids.openSettings) {
                startActivity(new Intent(this, SettingsActivity.class));
            } else if (item.getItemId() == 457891) {
                ContentDrawerActivity.openSearch(this);
            }
            performed = super.onMenuItemSelected(featureId, item);
        }
        return performed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always false; menu actions are handled in onMenuItemSelected.
        return false;
    }

    public void navigateUp() {
        // A screen not started by another screen of this class jumps to the table of contents with
        // the back stack cleared; one started from inside the app behaves like the back key.
        if (!launchedByFlipboard) {
            navigateTo(TOCActivity.class);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Routes plain result launches through startActivityWithCallback with no callback, so they
        // get the same resolvability check and launch flag.
        startActivityWithCallback(intent, requestCode, null);
    }

    public final void startActivityWithCallback(Intent intent, int requestCode, IndexChangeListener callback) {
        // An intent no installed component can handle shows an alert; nothing is launched and the
        // callback is not stored.
        if (!AndroidUtil.isIntentResolvable(this, intent)) {
            ToastMessage.showAlert(this, getString(StringIds.unable_to_open_link));
        } else {
            // An existing flag value is kept, so callers can pass false on purpose.
            if (!intent.hasExtra("launched_by_flipboard_activity")) {
                intent.putExtra("launched_by_flipboard_activity", true);
            }

            if (callback != null) {
                // Double-checked under this instance's lock so two threads cannot each create a
                // map and lose a callback.
                if (resultCallbacks == null) {
                    synchronized (this) {
                        if (resultCallbacks == null) {
                            resultCallbacks = Collections.synchronizedMap(new HashMap<Integer, IndexChangeListener>());
                        }
                    }
                }
                resultCallbacks.put(requestCode, callback);
            }

            // Set just before the framework call so touches are dropped until this screen resumes
            // again.
            launchingActivity = true;
            super.startActivityForResult(intent, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // This overload and startActivity(Intent, Bundle) only add the launch flag; they do no
        // resolvability check and leave launchingActivity unchanged.
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent no installed component can handle shows an alert, and nothing is launched.
        if (!AndroidUtil.isIntentResolvable(this, intent)) {
            ToastMessage.showAlert(this, getString(StringIds.unable_to_open_link));
        } else {
            launchingActivity = true;
            if (!intent.hasExtra("launched_by_flipboard_activity")) {
                intent.putExtra("launched_by_flipboard_activity", true);
            }
            super.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivity(intent, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // This result code is handed on to this screen's own caller and the screen finishes, so a
        // parent that is also this class does the same and the chain unwinds.
        if (resultCode == 57) {
            setResult(resultCode);
            finish();
        } else if (resultCallbacks != null) {
            // The callback is removed before it runs, so each one fires at most once; a result
            // whose request code has no callback is ignored here.
            IndexChangeListener callback = resultCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onIndexChanged(requestCode, resultCode);
            }
        }
    }

}
