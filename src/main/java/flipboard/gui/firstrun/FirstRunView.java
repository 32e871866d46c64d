/*
 * Drives the first-run pager: a cover page that flips itself on a timer until the user touches it,
 * followed by pages of category grids built from the launch config. The constructor schedules a
 * CoverAnimationTask on the shared timer, and a repeating ReminderTask toast while the cover is
 * showing. A touch, page selection, pause or detach cancels the animation and sets touched so it
 * does not restart. Attaching registers a ConfigListener on config.json, which refreshes the info
 * text on the last category page, and detaching removes it. Moves between the cover and category
 * steps are logged as exit and enter usage events.
 */
package flipboard.gui.firstrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.experiment.ExperimentBucket;
import flipboard.gui.FLTextView;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlipTimerTask;
import flipboard.gui.anim.PageDirection;
import flipboard.model.Category;
import flipboard.model.DialogStyle;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.FlipboardManager;
import flipboard.service.WatchListener;
import flipboard.service.WatchedFile;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FirstRunView
 *
 * The main class for the first-run stage:
 * an animated opener followed by pages for selecting categories.
 */
public final class FirstRunView extends DetailPagerView {
    /**
     * Timer shared through the manager; the tasks here are cancelled one by one and the timer
     * itself is never cancelled.
     */
    private final Timer timer = FlipboardManager.instance.sharedTimer;
    private Button doneButton;
    /**
     * Last category page, which holds the done button and the info text; it stays null until
     * showCategories builds it, and until then updateInfoText does nothing.
     */
    private View lastPage;
    /**
     * Holds a CoverAnimationTask, so cancel also stops any flip it started.
     */
    private final FlipTimerTask animationTask;
    /**
     * Set on attach and cleared on detach; watchedFile is kept so detach can remove exactly this
     * listener.
     */
    private WatchListener configListener;
    private WatchedFile watchedFile;

    public FirstRunView(Context context) {
        super(context);
        disableBackFlip();
        View opener = inflate(context, LayoutRes.first_run_opener, null);
        FLTextView tvFlipboardLink = (FLTextView) opener.findViewById(Ids.opener_link);
        // Adds underlining to the opener link's existing paint flags, and skips it if the layout
        // has no such view.
        if (tvFlipboardLink != null) tvFlipboardLink.setPaintFlags(tvFlipboardLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (FlipboardManager.isSamsungStore) {
            ImageView opener_badge = (ImageView) opener.findViewById(Ids.opener_badge);
            opener_badge.setImageResource(Drawables.store_badge);
        }

        // The opener is inserted before any category page exists, so it is the page that
        // currentStep and isCoverStep treat as the cover.
        insertFlippableView(-1, opener);
        animationTask = new CoverAnimationTask(this);
        // First run after 1 s, then every 5 s; each run restarts the auto flip unless touched is
        // set.
        timer.schedule(animationTask, 1000L, 5000L);

        scheduleReminder();
        // Records the starting step so the first direction change has something to compare
        // against.
        step = currentStep();
    }

    /**
     * TV mode always enables the variant and records no group. Otherwise the bucket check on the
     * device udid decides, and on every call group 1 (in) or 2 (out) is recorded under id 37.
     */
    public static boolean isVariantEnabled() {
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            return true;
        }
        String udid = FlipboardManager.instance.getUdid();
        boolean isEnabled = ExperimentBucket.isInBucket(37, udid, 100, 1, 90);
        FlipboardManager.instance.setExperimentGroup(37, isEnabled ? 1 : 2 );
        return isEnabled;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showCategories(FirstLaunchConfig config, Set<Category> categories) {
        if (config == null) return;
        int i = 0;
        double maxCategories;
        // Variant pages take 18 categories, which fills the 6-by-3 grid the variant uses on narrow
        // screens; otherwise 9.
        if (isVariantEnabled()) {
            maxCategories = 18;
        }else {
            maxCategories = 9;
        }
        // Dividing by a double lets ceil round up: 20 categories at 9 per page gives ceil(2.22) =
        // 3 pages.
        int pageCount = (int) Math.ceil(config.categories.size() / maxCategories);
        SelectCategoriesGrid grid = null;
        for (Category category : config.categories) {
            // A page starts whenever i is a multiple of the page size, which includes i = 0, so
            // grid is set before the first addCategory.
            if (i % maxCategories == 0) {
                View layout = inflate(getContext(), LayoutRes.first_run_categories_page, null);
                grid = (SelectCategoriesGrid)layout.findViewById(Ids.categories_grid);
                View caption = layout.findViewById(Ids.categories_caption);
                // This page's 1-based number below pageCount means more pages follow, so it shows
                // the caption. Otherwise it is the last page and gets the done button. With 20
                // categories and 9 per page, i = 9 gives page 2 of 3 (caption), and i = 18 gives
                // page 3 (done).
                if ((int)(i/maxCategories + 1) < pageCount) {
                    caption.setVisibility(View.VISIBLE);
                } else {
                    doneButton = (Button)layout.findViewById(Ids.done_button);
                    if (FlipboardManager.instance.getConfig().hasAlternateDoneText()) {
                        doneButton.setText(StringIds.first_run_done_alternate);
                    }
                    doneButton.setVisibility(View.VISIBLE);
                    lastPage = layout;
                    // lastPage now exists, so the info text can be filled in.
                    updateInfoText();
                }
                insertFlippableView(-1, layout);
            }
            i++;
            // A category starts selected when it is in the given set. With no categories, no page
            // is built and doneButton stays null.
            grid.addCategory(category, categories.contains(category));
        }
    }

    @Override
    protected final void onPageSelected(int page) {
        super.onPageSelected(page);
        // Selecting any page stops the cover animation for good; touched keeps CoverAnimationTask
        // from starting another flip.
        animationTask.cancel();
        touched = true;

        step = currentStep();
    }

    /**
     * Written on the UI thread and read on the timer thread by CoverAnimationTask.run, hence
     * volatile.
     */
    volatile boolean touched = false;

    /**
     * Volatile so the unlocked null checks in scheduleReminder and cancelReminder see writes made
     * under the lock.
     */
    private volatile TimerTask reminderTask;

    /**
     * Keeps a reminder running only while the cover is showing, and cancels it on any other page.
     * Called from the constructor, after flip requests and on resume.
     */
    public final void scheduleReminder() {
        // Don't show touch prompt if the TvMode is set
        // or if they've seen the dataUse dialog.
        if (FlipboardApplication.sInstance.isTvModeOn() || FlipboardManager.instance.isDataUseDialogShown) {return;}

        if (getCurrentPage() == 0) {
            // Double-checked: the outer check skips the lock in the usual case, and the inner
            // recheck keeps two callers from scheduling two reminders.
            if (reminderTask == null) {
                synchronized (this) {
                    if (getCurrentPage() == 0 && reminderTask == null) {
                        reminderTask = new ReminderTask(this);
                        // First toast after 14 s, then every 14 s until cancelled.
                        timer.schedule(reminderTask, 14000L, 14000L);
                    }
                }
            }
        } else {
            cancelReminder();
        }
    }

    /**
     * Clears reminderTask after cancelling it so that a later scheduleReminder can create a new
     * one.
     */
    private void cancelReminder() {
        if (reminderTask != null) {
            synchronized (this) {
                if (reminderTask != null) {
                    reminderTask.cancel();
                    reminderTask = null;
                }
            }
        }
    }

    @Override
    public final void onFlipRequested(PageDirection direction) {
        super.onFlipRequested(direction);
        // Re-checks the reminder against the current page after each flip request.
        scheduleReminder();
    }


    /**
     * Last step reported, compared with currentStep to detect a change between cover and
     * categories.
     */
    private FirstRunStep step;

    @Override
    public final void onFlipDirectionChanged(PageDirection direction) {
        super.onFlipDirectionChanged(direction);
        // Flips between category pages keep the same step and send nothing. On a change, an exit
        // event for the old step is logged (success 1 when leaving the cover, 0 when leaving the
        // category selector), then an enter event for the new step.
        FirstRunStep nextStep = currentStep();
        if (step == nextStep) return;

        UsageEvent currentStepEvent = new UsageEvent(UsageAction.exit, DialogStyle.firstlaunch);
        currentStepEvent.setEnumAttribute(UsageKey.type, step);
        if (step == FirstRunStep.category_selector) {
            currentStepEvent.setEnumAttribute(UsageKey.success, 0);
        } else if (step == FirstRunStep.cover) {
            currentStepEvent.setEnumAttribute(UsageKey.success, 1);
        }
        currentStepEvent.submitAsync();

        UsageEvent nextStepEvent = new UsageEvent(UsageAction.enter, DialogStyle.firstlaunch);
        nextStepEvent.setEnumAttribute(UsageKey.type, nextStep);
        nextStepEvent.submitAsync();

        step = nextStep;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the first touch adjusts the flip; later touches go straight to the pager.
        if (!touched) {
            touched = true;

            animationTask.cancel();

            // sgn is half the view's size along the flip axis, and start is the touch coordinate
            // on that axis.
            float sgn, start;
            if (vertical) {
                sgn = height/2;
                start = event.getY();
            } else {
                sgn = width/2;
                start = event.getX();
            }

            // f is the touch's distance from the centre, clamped to half the size, and flipOffset
            // is pushed at least a quarter of the size away from the centre. With width 800: a
            // touch at x = 500 gives f = 100, flipOffset = 200 and flipRemainder = -100; a touch
            // at x = 750 gives f = 350, flipOffset = 350 and remainder 0.
            float f = CommonUtil.clamp(start - sgn, -sgn, sgn);
            if (f >= 0) {
                flipOffset = Math.max(f, sgn/2);
            } else {
                flipOffset = Math.min(f, sgn/-2);
            }
            flipRemainder = f - flipOffset;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Synchronized on the same monitor that scheduleReminder and cancelReminder lock, so detaching
     * cannot interleave with scheduling a reminder.
     */
    @Override
    protected final synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationTask.cancel();
        cancelReminder();
        touched = true;
        // Removes the listener before clearing both fields, so config reloads stop reaching a
        // detached view.
        if (configListener != null) {
            watchedFile.removeListener(configListener);
            configListener = null;
            watchedFile = null;
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        configListener = new ConfigListener(this);
        // Each attach registers a fresh listener on config.json, which detach removes again.
        watchedFile = FlipboardManager.instance.watchFile("config.json", configListener);
    }


    @Override
    public final void onResume() {
        super.onResume();
        scheduleReminder();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onResume reschedules only the reminder, so after a pause the cover animation stays
        // stopped.
        animationTask.cancel();
        cancelReminder();
    }

    public final void setDoneEnabled(boolean enabled) {
        // Only valid after showCategories has built the last page.
        doneButton.setEnabled(enabled);
    }

    public final boolean isCoverStep() {
        // Reads currentPage directly; page 0 is the cover.
        return currentPage == 0;
    }

    /**
     * Puts the config's contact email and app name into the info format string and renders the
     * result as HTML with links. Runs from showCategories and after each config reload.
     */
    final void updateInfoText() {
        if (lastPage != null) {
            String contactEmail = FlipboardManager.instance.getConfig().contactEmail;
            String appName = FlipboardManager.instance.getConfig().appName;
            FLTextView titleTextView = (FLTextView) lastPage.findViewById(Ids.info_text);
            titleTextView.setVisibility(View.VISIBLE);
            final String direction = getResources().getString(StringIds.first_run_info_format);
            AndroidUtil.setHtmlTextWithLinks(titleTextView, StringUtil.format(direction, contactEmail, appName));
        }
    }

    public final FirstRunStep currentStep() {
        FirstRunStep currentFirstRunStep;
        switch (currentPage) {
            case 0 :
                currentFirstRunStep = FirstRunStep.cover;
                break;
            default:
                currentFirstRunStep = FirstRunStep.category_selector;
                break;
        }
        return currentFirstRunStep;
    }
}
