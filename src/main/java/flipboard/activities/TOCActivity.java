/*
 * Runs the table-of-contents screen by building a TOCView over the current user's sections, first
 * adding the default first-launch sections when the list holds at most one entry and the user
 * never removed any. While first launch is still pending, it opens FirstRunActivity and finishes
 * before any view is built. Each resume starts a navigation usage event, observes user sync events
 * while no user state exists, and refreshes when a sync is due; onPause removes the observer and
 * sends the event. Several actions leave TOCView edit mode first, and the welcome and franchise
 * lightboxes are gated by preference flags so each is shown once.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.gui.hints.Hint;
import flipboard.gui.hints.HintDialog;
import flipboard.gui.hints.HintFragment;
import flipboard.gui.toc.TOCPage;
import flipboard.gui.toc.TOCView;
import flipboard.io.AnalyticsService;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.service.FlipboardManager;
import flipboard.service.OfflineSyncTask;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.sstream.SstreamBroadcastReceiver;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.widget.FlipboardWidgetManager;

import java.io.IOException;

public class TOCActivity extends FlipboardActivity {
    TOCView tocView;

    private boolean firstResume = true;
    /**
     * Non-null only between an onResume that found no user state and the next onPause, which
     * removes it from the user.
     */
    private Observer<User, SyncEvent, Object> syncListener;
    private UsageEvent navigationLog;
    private Runnable updateTask = new RefreshTocRunnable(this);

    /**
     * Only SYNC_FAILED gives feedback, as an alert toast; every other event is ignored.
     */
    static void onSyncEvent(TOCActivity activity, SyncEvent event) {
        switch (event) {
            case SYNC_FAILED:
                ToastMessage.showAlert(activity, activity.getResources().getString(StringIds.sync_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The TOCView reference is dropped and an empty View is set as content, so the view tree
        // is released on detach.
        tocView = null;
        setContentView(new View(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        User currentUser = FlipboardManager.instance.getCurrentUser();
        // Null or a single section counts as empty, so zero or one tile enters this block.
        if (currentUser.sections == null || currentUser.sections.size() <= 1) {
            try {
                // Defaults are added only when the user never removed a section; otherwise the
                // empty state is just counted and logged.
                if (!User.hasRemovedSection()) {
                    UsageEvent.trackCount("unwanted.TOC_no_sections");
                    Logger.mainLogger.warn("Have to load default TOC, because it's empty.");
                    // First-launch sections are inserted from index 0; an IOException while
                    // loading them is logged and the section list stays as it was.
                    SstreamBroadcastReceiver.addSections(currentUser,
                            FlipboardManager.instance.loadFirstLaunchSections(), 0);
                } else {
                    UsageEvent.trackCount("unwanted.TOC_user_removed_all");
                    Logger.mainLogger.warn("User removed all TOC tiles");
                }
            } catch (IOException e) {
                Logger.mainLogger.error("unable to load first launch file to add default sections to empty TOC");
            }
        }

        final Intent intent = getIntent();
        // The preference defaults to true, so with no stored value onboarding opens and this
        // activity finishes without a view.
        if (FlipboardManager.instance.preferences.getBoolean("do_first_launch", true)) {
            // launch onboarding activity
            final Intent firstRunIntent = new Intent(this, FirstRunActivity.class);
            // REORDER_TO_FRONT brings an existing FirstRunActivity instance forward instead of
            // creating another one.
            firstRunIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(firstRunIntent);
            finish();
            return;
        }

        // Extras are handled here and again in onNewIntent for intents delivered to a running
        // instance.
        handleIntent(intent);
        // Starting page from the intent, 0 when absent; onRestoreInstanceState can later replace
        // it with the saved position.
        int page = intent.getIntExtra("page", 0);

        final int tilesNumber = currentUser.sections.size();
        tocView = new TOCView(this);
        tocView.setPage(page);
        setContentView(tocView);

        // Users with an id but no state yet are synced right away.
        if (currentUser.hasUid() && !currentUser.hasUserState()) {
            currentUser.syncNow();
        }
        AnalyticsService.trackReferrer(getIntent());

        FlipboardWidgetManager.getInstance().refresh();

        // The flag is written before the hint is shown, so the welcome lightbox appears once, and
        // never in the China build.
        if (!FlipboardManager.isChinaBuild &&
                !FlipboardManager.instance.preferences.getBoolean("isLightBoxShownBefore", false)) {
            FlipboardManager.instance.preferences.edit().putBoolean("isLightBoxShownBefore", true).apply();

            // Users for whom hasNoFlipboardAccount is true get the welcome_noAccount hint instead
            // of welcome.
            if (FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount()) {
                showHint(Hint.welcome_noAccount);
            } else {
                showHint(Hint.welcome);
            }

            // don't start franchise lightbox right after the "welcome" lightbox
            FlipboardManager.instance.preferences.edit().putBoolean("show_franchise_lightbox", false).apply();
        }

        createNetworkObserver();

        if (FlipboardManager.instance.isFlipsterEnabled) {
            net.hockeyapp.android.UpdateManager.register(this, "YOUR_HOCKEYAPP_APP_ID");
        }
    }

    @Override
    protected final void onResumeHook() {
        super.onResumeHook();
        showFranchiseLightbox();
    }

    /**
     * Shows the franchise intro only outside the China build, while resumed, with the flag still
     * true (its default) and once the manager has seen a group item; clearing the flag afterwards
     * limits it to one display. Runs on every resume via onResumeHook.
     */
    public final void showFranchiseLightbox() {
        if (!FlipboardManager.isChinaBuild
                && resumed
                && FlipboardManager.instance.preferences.getBoolean("show_franchise_lightbox", true)
                && FlipboardManager.instance.hasSeenGroupItem) {
            UsageEvent.trackCount("lightbox_franchise_displayed");
            new HintFragment().show(getSupportFragmentManager(), "franchise_intro");
            // displaying this once is good enough
            FlipboardManager.instance.preferences.edit().putBoolean("show_franchise_lightbox", false).apply();
        }
    }

    private void showHint(Hint hint) {
        HintDialog hintDialog = new HintDialog();
        hintDialog.showLightbox(hint);
        hintDialog.show(getSupportFragmentManager(), "light_box");
    }

    /**
     * True only when a fragment tagged light_box exists and is visible, the tag showHint uses.
     */
    public final boolean isHintShowing() {
        return getSupportFragmentManager().findFragmentByTag("light_box") != null

                && getSupportFragmentManager().findFragmentByTag("light_box").isVisible();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * selection_path opens that path in the content drawer; launch_from equal to widget records
     * the widget tap and hides the widget logo hint.
     */
    private void handleIntent(Intent intent) {
        String openSelectionPath = intent.getStringExtra("selection_path");
        if (openSelectionPath != null) {
            ContentDrawerActivity.openSelectionPath(this, intent.getStringExtra("selection_path"));
        }
        String launchFrom = intent.getStringExtra("launch_from");
        if (launchFrom != null && launchFrom.equals("widget")) {
            FlipboardWidgetManager.trackTap(intent, null, null);
            FlipboardManager.instance.hideWidgetLogoHint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        navigationLog = new UsageEvent("navigation");
        navigationLog.putData("type", "toc");

        User currentUser = service.getCurrentUser();

        // The sync observer is registered only while the user has no state yet.
        if (!currentUser.hasUserState()) {
            syncListener = new TocCallback(this);
            currentUser.addObserver(syncListener);
        }
        service.getCurrentUser().clearPendingSections();

        // The visible-page update is deferred until the service treats the activity as resumed.
        service.runWhenResumed(new UpdateVisiblePagesRunnable(this));

        service.activityResumed(this);
        scheduleDelayedDefault();

        if (firstResume) {
            refreshIfStale();
            firstResume = false;
        } else {
            refreshIfStale();
        }
        // Every page is told the current connectivity so its no-internet view matches.
        boolean networkAvailable = NetworkManager.instance.isNetworkAvailable();
        for (TOCPage page : tocView.getPages()) {
            page.updateNoInternetView(networkAvailable);
        }
    }

    /**
     * Acts only when the network is usable: if a sync is due at the current time, the page update
     * runs once the user is synced; otherwise the loading indicator is hidden. Also called on
     * network reconnection.
     */
    final void refreshIfStale() {
        if (NetworkManager.instance.isUsable()) {
            User user = service.getCurrentUser();
            long currentTime = System.currentTimeMillis();
            if (user.isSyncDue(currentTime)) {
                user.runWhenSynced(new PageUpdateRunnable(this, user, currentTime));
            } else {
                // tocView is null after detach or when onCreate stopped before building it.
                if (tocView != null) {
                    tocView.setShowLoading(false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // leave the section picker in the right state
        if (tocView != null && tocView.isEditing()) {
            tocView.exitEditMode();
        }

        // Removes the observer added in onResume and clears the field so a later resume can
        // register a new one.
        if (syncListener != null) {
            service.getCurrentUser().removeObserver(syncListener);
            syncListener = null;
        }

        if (navigationLog != null) {
            navigationLog.duration = System.currentTimeMillis() - navigationLog.timestamp;
            navigationLog.send();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Cleanup runs only once first launch is complete, so the early finish into onboarding
        // skips it.
        if (!prefs.getBoolean("do_first_launch", true)) {
            AnalyticsService.shutdown();

            SharedPreferences sharedPrefs = getSharedPreferences("flipboard_settings", MODE_PRIVATE);

            // Only write to preference if it has changed
            if (sharedPrefs.contains("abtest_11_widget_new_image_group_name")
                    && sharedPrefs.getInt("abtest_11_widget_new_image_group_name", 0) != 0) {
                // commit writes synchronously, unlike the apply calls elsewhere; a missing key
                // stays missing.
                sharedPrefs.edit().putInt("abtest_11_widget_new_image_group_name", 0).commit();
            }

        }

        super.onDestroy();
    }

    private static final String FLIP_POSITION = "flip_position";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the visible page under FLIP_POSITION for onRestoreInstanceState to reapply to the
        // rebuilt TOCView.
        outState.putInt(FLIP_POSITION, tocView.getCurrentPage());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only a bundle holding the key moves the page; otherwise the page from the intent stays.
        if (savedInstanceState != null && savedInstanceState.containsKey(FLIP_POSITION)) {
            tocView.setPage(savedInstanceState.getInt(FLIP_POSITION));
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void refreshClicked(View v) {
        refreshSections();
        UsageTracker.instance.incrementCounter("tocRefreshButtonPressed");
    }

    public final void refreshSections() {
        User currentUser = service.getCurrentUser();
        // Without network the user gets an alert and no refresh starts; edit mode is exited either
        // way.
        if (NetworkManager.instance.isNetworkAvailable()) {
            currentUser.refreshSections(true);
        } else {
            ToastMessage.showAlert(this, getResources().getString(StringIds.no_network_message));
        }
        if (tocView.isEditing()) {
            tocView.exitEditMode();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == Ids.menu_offline_sync) {
            // Offline sync covers the current user's whole section list.
            new OfflineSyncTask(this, FlipboardManager.instance.getCurrentUser().sections).startSync();
        } else if (item.getItemId() == Ids.menu_clear_cache) {
            PositionedDialog dialog = new PositionedDialog(this, StringIds.clearing_cache);
            dialog.setOnCancelListener(new TocCancelListener(this));
            dialog.show();
            // Cache clearing runs in the background while the cancellable dialog is shown; the
            // runnable receives that dialog.
            FlipboardManager.instance.postToBackground(new ClearCacheRunnable(this, dialog));
        } else if (item.getItemId() == Ids.menu_settings) {
            // settings
            if (tocView.isEditing()) {
                // When leaving edit mode, settings open after a 350 ms delay on the shared timer;
                // otherwise they open at once.
                tocView.exitEditMode();
                service.sharedTimer.schedule(new OpenSettingsTask(this), 350L);
            } else {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            }
            UsageTracker.instance.incrementCounter("tocSettingsButtonPressed");
        } else if (item.getItemId() == Ids.menu_compose) {
            // compose
            startActivity(new Intent(this, ComposeActivity.class));
        } else {
            // Unmatched items go to the base handler and its result is returned.
            handled = super.onMenuItemSelected(featureId, item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first exits edit mode; only when not editing does it leave the activity.
        if (tocView.isEditing()) {
            tocView.exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The overall root view of the page is clicked
     */
    public void onPageClicked(View v) {
        if (tocView.isEditing()) {
            tocView.exitEditMode();
        }
    }

    @Override
    protected final void onNetworkReconnected() {
        refreshIfStale();
    }

    public void openContentDrawer(View v) {
        ContentDrawerActivity.openContentDrawer(this);
    }

    public void openContentDrawerOnAccount(View v) {
        ContentDrawerActivity.openContentDrawerOnAccount(this);
    }

    public void onAccountClicked(View v) {
        ContentDrawerActivity.openContentDrawerOnAccount(this);
    }

    public void onShareItem(View v) {
        // Sharing acts only on the first page, index 0.
        if (tocView.getCurrentPage() == 0) {
            tocView.shareHandler.onShareItem();
        }
    }

    @Override
    public final String getCurrentPageId() {
        return "toc";
    }
}
