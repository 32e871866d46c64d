/*
 * Shows the content guide language options in a ListView whose LanguageAdapter also handles item
 * clicks. Loading runs on a ContentGuideLoadThread, and results and completion come back to the UI
 * thread through static helpers that post ContentGuideApplyRunnable and HideProgressRunnable.
 * While loading, a busy indicator and a 10 second TimeoutTask on the shared timer may run; other
 * static helpers mark content as loaded and drop the timeout reference. A usage event spans each
 * resume to the next pause, and on pause the adapter's selection is applied unless the screen was
 * opened as a featured switcher.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.util.List;
import java.util.TimerTask;

public class SwitchContentGuideActivity extends FlipboardActivity {
    public static final Logger log = Logger.getLogger("usage");
    /**
     * Serves as the list's click listener too; its selectedItem feeds the usage event and
     * applySelection runs on pause.
     */
    LanguageAdapter adapter;
    boolean contentLoaded;
    FLBusyView busyView;
    /**
     * Holds the pending load timeout so clearTimeoutTask can drop it; assigned only when the busy
     * indicator is actually shown.
     */
    TimerTask timeoutTask;
    /**
     * The initial true is replaced in onCreate by the intent extra, which defaults to false when
     * the extra is absent.
     */
    boolean featuredSwitcher = true;
    private UsageEvent usageEvent;

    static void reloadSections(SwitchContentGuideActivity activity) {
        activity.loadSections(false, null);
    }

    /**
     * Reloads with followSelected set and the given dialog handed on to the load thread.
     */
    static void reloadWithDialog(SwitchContentGuideActivity activity, PositionedDialog dialog) {
        activity.loadSections(true, dialog);
    }

    /**
     * Hands loaded sections back to the UI thread; the runnable receives the same dialog and
     * followSelected flag the load was started with.
     */
    static void postSectionsLoaded(SwitchContentGuideActivity activity, List sections, boolean followSelected, PositionedDialog dialog) {
        activity.service.postToUiThread(new ContentGuideApplyRunnable(activity, sections, dialog, followSelected));
    }

    static void postLoadFinished(SwitchContentGuideActivity activity, boolean success) {
        FlipboardManager.instance.postToUiThread(new HideProgressRunnable(activity, success));
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markContentLoaded(SwitchContentGuideActivity activity) {
        activity.contentLoaded = true;
        return true;
    }

    /**
     * Always returns null after clearing the field.
     */
    static TimerTask clearTimeoutTask(SwitchContentGuideActivity activity) {
        activity.timeoutTask = null;
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        featuredSwitcher = getIntent().getBooleanExtra("featured_switcher", false);
        adapter = new LanguageAdapter(this);

        setContentView(LayoutRes.switch_content_guide);
        FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);
        FLLabelTextView titleLabel = (FLLabelTextView) findViewById(Ids.title_label);
        titleLabel.setText(getText(StringIds.content_guide_title));
        ListView listView = (ListView) findViewById(Ids.content_guide_list);
        busyView = (FLBusyView) actionBar.findViewById(Ids.busy_indicator);
        // Loading starts before the adapter is attached; results arrive later on the UI thread via
        // postSectionsLoaded.
        loadSections(false, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh event per resume, so each visible span is reported separately by onPause.
        usageEvent = new UsageEvent("configure");
        usageEvent.putData("type", "contentGuide");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (usageEvent != null) {
            if (adapter != null && adapter.selectedItem != null) {
                usageEvent.putData("name", adapter.selectedItem.getDisplayName());
                usageEvent.putData("locale", adapter.selectedItem.option.locale);
                usageEvent.putData("language", adapter.selectedItem.option.language);
                // wasModified is true when the chosen option was not already marked selected.
                usageEvent.putData("wasModified", !adapter.selectedItem.option.selected);
            }
            // Duration is wall-clock time since the event was created in onResume.
            usageEvent.duration = System.currentTimeMillis() - usageEvent.timestamp;
            usageEvent.send();
        }

        if (!featuredSwitcher) {
            adapter.applySelection();
        }
    }

    private void loadSections(final boolean followSelected, final PositionedDialog dialog) {
        // The indicator and timeout are set up only when logging is disabled; the load thread
        // starts either way.
        if (!FlipboardManager.instance.isLoggingEnabled) {
            service.checkUiThread("SwitchContentGuideActivity:showLoadingIndicator");
            // Skipped when the indicator is already visible, so a repeat load does not schedule a
            // second timeout.
            if (busyView != null && busyView.getVisibility() != View.VISIBLE) {
                busyView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                busyView.setVisibility(View.VISIBLE);
                Animation fade = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                busyView.startAnimation(fade);
                // The task fires 10000 ms later on the manager's shared timer and is kept in
                // timeoutTask until cleared.
                FlipboardManager.instance.sharedTimer.schedule(timeoutTask = new TimeoutTask(this), 10000L); // 10s
            }
        }
        new ContentGuideLoadThread(this, followSelected, dialog).start();
    }


}
