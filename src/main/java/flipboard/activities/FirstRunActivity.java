/*
 * Runs the first-launch flow: the user picks categories in a FirstRunView, may sign in or create
 * an account, and then a flipboard is built from the selection. onCreate seeds the category set
 * from the first launch config, or from state retained across a configuration change.
 * onTileClicked edits that set, and doneSelecting sends the user either to account creation or to
 * startBuildingFlipboard. The categoriesSubmitted and signInStarted flags decide which usage enter
 * and exit events onResume and onPause send. If first launch is still pending when the activity is
 * destroyed, FirstRunAlarmScheduler is posted under a wake lock, and onResume cancels the
 * AlarmReceiver alarm and the first-run reminder again.
 */
package flipboard.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.gui.firstrun.FirstRunStep;
import flipboard.gui.firstrun.FirstRunView;
import flipboard.gui.firstrun.SelectCategoriesGrid;
import flipboard.io.AnalyticsService;
import flipboard.io.NetworkManager;
import flipboard.model.Category;
import flipboard.model.DialogStyle;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.model.UsageSource;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ActivityCallbacks;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Notifications;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class FirstRunActivity extends FlipboardActivity {
    ActivityCallbacks callbacks;
    boolean categoriesSubmitted; // user pressed next on category screen
    /**
     * Set in doneSelecting to whether the config samples at the moment Done is pressed.
     */
    boolean accountRequired;
    private boolean signInStarted;
    private FirstRunView firstRunView;
    /**
     * Categories the user has picked. It is seeded from preselected entries and toggled by
     * onTileClicked, and the Done button is enabled only while it is non-empty.
     */
    Set<Category> selectedCategories;
    FirstLaunchConfig firstLaunchConfig;
    /**
     * True once onDestroy has posted the alarm scheduler; onResume clears it so a later destroy
     * can post again.
     */
    private boolean finishPending;
    private List<Section> pendingItems = new ArrayList<>();
    /**
     * Time of the first tap in the current onFirstLaunchClick sequence; it is set only when the
     * count starts from zero.
     */
    private long lastTapTime = 0;
    private int tapCount = 0;

    // Clears the submitted flag; always returns false.
    static boolean resetCategoriesSubmitted(FirstRunActivity activity) {
        activity.categoriesSubmitted = false;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this is no longer the first launch the activity finishes, and the isFinishing check
        // below skips all setup.
        if (!LaunchActivity.isFirstLaunch()) {
            finish();
        }
        if (!isFinishing()) {
            swipeBackEnabled = false;
            // Non-null only when the activity is recreated after a configuration change; it
            // carries what onRetainCustomNonConfigurationInstance returned.
            FirstRunState prev = (FirstRunState) getLastCustomNonConfigurationInstance();

            if (prev != null) {
                selectedCategories = prev.sections;
                firstLaunchConfig = prev.config;
                callbacks = prev.task;
            } else {
                // Without a first launch config there are no categories to show, so the activity
                // ends here.
                try {
                    firstLaunchConfig = FlipboardManager.instance.loadFirstLaunchSections();
                } catch (IOException e) {
                    Logger.mainLogger.error("Exception loading first launch config, can't create a new flipboard now");
                    finish();
                    return;
                }

                selectedCategories = new HashSet<>();
                // Only categories flagged preselected start in the set; if none are, Done starts
                // disabled.
                for (Category customizeTab : firstLaunchConfig.categories) {
                    if (customizeTab.preselected) {
                        selectedCategories.add(customizeTab);
                    }
                }
                // When sampling, all of the current user's sections are removed; otherwise a user
                // whose isFirstRun is false has the first run relaunched by the service.
                if (FlipboardManager.instance.getConfig().shouldSample()) {
                    service.getCurrentUser().removeAllSections();
                } else {
                    boolean freshRun = !service.getCurrentUser().isFirstRun();
                    if (freshRun) {
                        service.relaunchFirstRun();
                    }
                }
            }

            firstRunView = new FirstRunView(this);
            firstRunView.showCategories(firstLaunchConfig, selectedCategories);
            Intent intent = getIntent();
            // The start page comes from the launching intent and defaults to 0; a saved position
            // below overrides it.
            firstRunView.flipToPage(intent.getIntExtra("extra_first_run_start_page", 0), false);

            if (savedInstanceState != null) {
                int position = savedInstanceState.getInt("flip_position");
                firstRunView.flipToPage(position, false);
            }

            setContentView(firstRunView);
            firstRunView.setDoneEnabled(selectedCategories.size() > 0);
            AnalyticsService.trackReferrer(getIntent());

            // Checking savedInstanceState keeps the account-required dialog from being opened
            // again when the activity is recreated.
            if (savedInstanceState == null && getIntent().getBooleanExtra("extra_show_invite_dialog", false)) {
                AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                alertDialogFragment.setMessage(StringIds.account_required_message);
                alertDialogFragment.setTitle(StringIds.account_required_title);
                alertDialogFragment.setPositiveText(StringIds.ok_button);
                alertDialogFragment.show(getSupportFragmentManager(), "account_required");
            }

            // The reminder notification source is recorded and FirstLaunchRunnable is posted; the
            // extra is then removed from this intent so later reads of it don't record the source
            // again.
            if (intent.getBooleanExtra("extra_submit_reminder_notification_usage", false)) {
                FlipboardManager.instance.recordUsageSource(UsageSource.reminder_notification);
                FlipboardManager.instance.postWhenReady(new FirstLaunchRunnable(this));
                intent.removeExtra("extra_submit_reminder_notification_usage");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        firstRunView.isCoverStep();
        boolean showedDialog = false;
        // The smartlink welcome message shows once, because its preference is removed as it is
        // shown; scheduleDelayedDefault is called here only when no dialog appears.
        if (service.preferences.getBoolean("show_firstlaunch_smartlink_message", false)) {
            showedDialog = true;
            AndroidUtil.applyPreferences(service.preferences.edit().remove("show_firstlaunch_smartlink_message"));
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setTitle(StringIds.invite_welcome);
            alertDialogFragment.setMessage(StringIds.invite_welcome_message);
            alertDialogFragment.setPositiveText(StringIds.ok_button);
            alertDialogFragment.disableCancelOnTouchOutside();
            alertDialogFragment.setListener(new FirstRunDialogShownListener(this));
            alertDialogFragment.show(getSupportFragmentManager(), "smartlink_message");
        }
        if (!showedDialog) {
            scheduleDelayedDefault();
        }
        // Builds a PendingIntent for AlarmReceiver with request code 270101, and AlarmManager
        // cancels any alarm held for a matching intent, so returning to this screen stops a
        // pending alarm.
        Intent alarmBroadcastIntent = new Intent(FlipboardApplication.sInstance, AlarmReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(FlipboardApplication.sInstance, 270101, alarmBroadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) FlipboardApplication.sInstance.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
        // Reset on each visit: clearing finishPending lets onDestroy schedule again, and clearing
        // signInStarted makes onPause report failure unless sign-in is started again.
        finishPending = false;
        signInStarted = false;
        Notifications.cancelFirstRunReminder(this);

        // Once categories are submitted, markCategoriesSubmitted has already reported the exit, so
        // no further enter events are sent.
        if (!categoriesSubmitted) {
            UsageEvent usageEvent = new UsageEvent(UsageAction.enter, DialogStyle.firstlaunch);
            usageEvent.setEnumAttribute(UsageKey.type, firstRunView.currentStep());
            usageEvent.submitAsync();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit event carries the current step, with success 1 only if onSignInClicked or the
        // 101 result set signInStarted since the last resume.
        if (!categoriesSubmitted) {
            UsageEvent usageEvent = new UsageEvent(UsageAction.exit, DialogStyle.firstlaunch);
            FirstRunStep currentStep = firstRunView.currentStep();
            usageEvent.setEnumAttribute(UsageKey.type, currentStep);
            if (!signInStarted) {
                usageEvent.setEnumAttribute(UsageKey.success, 0);
            } else {
                usageEvent.setEnumAttribute(UsageKey.success, 1);
            }
            usageEvent.submitAsync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only while first launch is still pending and nothing is already scheduled; below
        // API 16 nothing is posted.
        if (!finishPending && LaunchActivity.isFirstLaunch()) {
            if (Build.VERSION.SDK_INT >= 16) {
                finishPending = true;
                runWithWakeLock(this, new FirstRunAlarmScheduler(this));
            }
        }
    }

    // This makes sure the runnable we pass is run within a window of time
    // which the device will not go to sleep.
    static void runWithWakeLock(Context context, Runnable runnable) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off. It is acquired
        // before posting, and it is wrapped together with the runnable in WakeLockRunnable, which
        // is posted for when the manager is ready.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FLIPBOARD");
        wakeLock.acquire();
        runnable = new WakeLockRunnable(runnable, wakeLock);
        FlipboardManager.instance.postWhenReady(runnable);
    }

    static void noop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate after the start-page extra is applied, so the saved page wins.
        outState.putInt("flip_position", firstRunView.getCurrentPage());
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Hands the selections, config and callbacks to the next instance, so onCreate skips
        // reloading the config after a configuration change.
        return new FirstRunState(this, selectedCategories, firstLaunchConfig, callbacks);
    }

    public void onGetStartedClicked(View view) {
        FlipboardManager.instance.pendingBundle = null;
        firstRunView.flipForward();
    }

    public void onFirstLaunchClick(View view) {
        if (FlipboardManager.instance.isFlipsterEnabled) {
            // On a Flipster-enabled build, four taps within 7000 ms of the first tap show a toast
            // and set the config's sampleRate to 0. Tap 1 records the time and sets the count to
            // 1, taps 2 and 3 raise it to 3, and tap 4 finds 3, acts, and resets the count. If the
            // window has passed while the count is above zero, the count resets without starting a
            // new window, so that tap is lost.
            if (lastTapTime > System.currentTimeMillis() - 7000) {
                if (tapCount == 3) {
                    ToastMessage.showMessage(this, "Build Flipboard Enabled");
                    FlipboardManager.instance.getConfig().sampleRate = 0;
                } else {
                    tapCount++;
                    return;
                }
            } else if (tapCount == 0) {
                lastTapTime = System.currentTimeMillis();
                tapCount++;
                return;
            }
            tapCount = 0;
        }
    }

    public void onSignInClicked(View view) {
        // This flag makes onPause report the exit as success 1.
        signInStarted = true;
        FlipboardManager.instance.pendingBundle = null;
        Intent signInIntent = new Intent(this, LoginActivity.class).putExtra("in_first_launch", true);
        startActivityForResult(signInIntent, 1);
    }

    public void doneSelecting(View view) {
        // A device clock earlier than the build date stops the flow with a date alert.
        if (!FlipboardApplication.sInstance.isAfterBuildDate()) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setPositiveText(StringIds.ok_button);
            alertDialogFragment.setMessage(StringIds.date_alert);
            alertDialogFragment.show(getSupportFragmentManager(), "date");
        } else {
            boolean accountCreationRequired;
            boolean isCollectionEnabled;

            accountCreationRequired = FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount();
            isCollectionEnabled = FlipboardManager.instance.getConfig().shouldSample();
            // Account creation is forced only when the config samples and the user has no account;
            // the result returns to onActivityResult as request code 7737.
            accountRequired = isCollectionEnabled;
            if (isCollectionEnabled && accountCreationRequired) {
                // Marking first makes onPause skip its failed-exit event when the sign-up screen
                // covers this one.
                markCategoriesSubmitted();
                Intent signUpIntent = new Intent(this, CreateAccountActivity.class).putExtra("in_first_launch", true);
                startActivityForResult(signUpIntent, 7737);
            } else {
                startBuildingFlipboard();
            }
        }
    }

    final void markCategoriesSubmitted() {
        // Reports the category step as completed and sets categoriesSubmitted, which silences the
        // enter and exit events in onResume and onPause.
        UsageEvent usageEvent = new UsageEvent(UsageAction.exit, DialogStyle.firstlaunch);
        usageEvent.setEnumAttribute(UsageKey.type, FirstRunStep.category_selector);
        usageEvent.setEnumAttribute(UsageKey.success, 1);
        usageEvent.submitAsync();
        categoriesSubmitted = true;
    }

    final void startBuildingFlipboard() {
        // Callbacks are replaced before the network check, so they exist even when building stops
        // at the error dialog.
        callbacks = new FirstRunTaskCallback(this, this);

        if (!NetworkManager.instance.isNetworkAvailable()) {
            String message = getString(StringIds.network_error_line1);
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setTitle(StringIds.network_error_title);
            alertDialogFragment.setMessage(message);
            alertDialogFragment.setNeutralText(StringIds.ok_button);
            alertDialogFragment.show(getSupportFragmentManager(), "error");
        } else {
            assert selectedCategories.size() > 0;

            if (selectedCategories.size() > 0) {
                // Having no config while the app is open brings up the maintenance dialog instead
                // of building.
                final boolean prereleaseMaintenance = !service.hasConfig() && service.isAppOpen();
                if (prereleaseMaintenance) {
                    DialogLauncher.showMaintenanceDialog(this);
                } else {
                    PositionedDialogFragment positionedDialogFragment = new PositionedDialogFragment();
                    positionedDialogFragment.setMessage(StringIds.processing);
                    positionedDialogFragment.setListener(new FirstRunDialogCancelListener(this));
                    positionedDialogFragment.showInActivity(this, "building_flipboard");

                    FirstRunDialogRunnable task = new FirstRunDialogRunnable(this);
                    // fresh_user is written before the build task is scheduled.
                    AndroidUtil.applyPreferences(FlipboardManager.instance.preferences.edit().putBoolean("fresh_user", true));

                    // poll until the config is available
                    if (!service.hasConfig()) {
                        Timer pollingTimer = service.sharedTimer;
                        FirstRunDelayedTask buildTask = new FirstRunDelayedTask(this, task);
                        final int DELAY_1_SECOND = 1000;
                        final int INTERVAL_0_5_SECOND = 500;
                        // With no config yet, FirstRunDelayedTask runs on the shared timer after
                        // 500 ms and then every 500 ms; otherwise the task is posted directly.
                        pollingTimer.schedule(buildTask, DELAY_1_SECOND / 2, INTERVAL_0_5_SECOND);
                    } else {
                        service.postWhenReady(task);
                    }
                }
            }
        }
    }

    public void onTileClicked(View v) {
        Category category = (Category) v.getTag();
        boolean isSelected = false;
        // remove returns true when the category was present, so each tap toggles it: a present
        // category becomes unselected and an absent one becomes selected. The view's tag must hold
        // a Category.
        if (selectedCategories.remove(category)) {
            isSelected = false;
        } else {
            selectedCategories.add(category);
            isSelected = true;
        }
        firstRunView.setDoneEnabled(selectedCategories.size() > 0);
        FLStaticTextView textView = (FLStaticTextView) v.findViewById(Ids.category_title);
        // Rebinds the tile so its look follows the new selection state.
        SelectCategoriesGrid.bindCategory(this, v, textView, category, isSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7737 is the CreateAccountActivity request sent from doneSelecting.
        if (requestCode == 7737) {
            // A cancel carrying result 101 switches to the login screen with request code 1 and
            // marks sign-in as started; a cancel with any other result does nothing.
            if (resultCode == RESULT_CANCELED && data != null) {
                int result = data.getIntExtra("result", 0);
                if (result == 101) {
                    signInStarted = true;
                    FlipboardManager.instance.pendingBundle = null;
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
            } else {
                // For any other outcome, an account that now exists triggers the first launch
                // fetch; if there is still no account, categoriesSubmitted is cleared so usage
                // events resume.
                boolean isNotRegistered = FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount();
                if (!isNotRegistered) {
                    FlipboardManager.instance.fetchFirstLaunch(new FirstRunUpdateRunnable(this));
                } else {
                    categoriesSubmitted = false;
                }
            }
        } else if (requestCode == 57) {
            finish();
        }
        // The superclass sees the result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSearchRequested() {
        // prevent search fields from appearing
        return true;
    }

    @Override
    protected final void onPageReady() {
        super.onPageReady();
        // The view schedules its reminder once the page is ready.
        firstRunView.scheduleReminder();
    }

    @Override
    public final String getCurrentPageId() {
        return "first_launch";
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Alarm work runs under a partial wake lock through the same helper that onDestroy
            // uses.
            runWithWakeLock(context, new AlarmReceiverRunnable(this, intent, context));
        }
    }
}
