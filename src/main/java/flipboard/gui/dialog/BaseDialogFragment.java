/*
 * Base for dialog fragments that keep their instance across activity recreation and guard show and
 * dismiss against the hosting activity's state. It relays cancel and dismiss events to an optional
 * DialogLifecycleListener. show, dismiss and dismissAllowingStateLoss first check that they run on
 * the UI thread. Intents started from the fragment get a launched_by_flipboard_activity extra. The
 * attached flag follows onAttach and onDetach.
 */
package flipboard.gui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * True between onAttach and onDetach; it is set before the superclass call, so it is already
     * true during the framework's attach work.
     */
    public boolean attached;
    /**
     * Read by subclasses when they build their Dialog.
     */
    boolean cancelOnTouchOutside = true;
    DialogLifecycleListener listener;
    String message;

    public BaseDialogFragment() {
        // Keeps the fragment object across activity recreation, which is why onDestroyView clears
        // the dialog's dismiss listener.
        setRetainInstance(true);
    }

    public final void setMessage(int resId) {
        this.message = FlipboardApplication.sInstance.getString(resId);
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setListener(DialogLifecycleListener listener) {
        this.listener = listener;
    }

    public final void disableCancelOnTouchOutside() {
        this.cancelOnTouchOutside = false;
    }

    public final void showInActivity(FlipboardActivity activity, String tag) {
        // A null or paused activity makes the call a silent no-op, so a show requested after
        // onPause is dropped.
        if (activity != null && activity.isResumed()) {
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        FlipboardManager.instance.checkUiThread("FLDialogFragment:show");
        try {
            super.show(manager, tag);
        } catch (RuntimeException e) {
            // The exception is rethrown only when the manager's isFlipsterEnabled flag is set;
            // otherwise it is saved through the crash-reporting ExceptionHandler and show returns
            // normally.
            if (FlipboardManager.instance.isFlipsterEnabled) {
                throw e;
            }
            // report the failure instead of crashing
            net.hockeyapp.android.ExceptionHandler.saveException(e, null);
        }
    }

    // dismisses only while the hosting activity is resumed
    @Override
    public final void dismiss() {
        FlipboardManager.instance.checkUiThread("FLDialogFragment:dismiss");
        // The cast requires the host to be a FlipboardActivity; any other Activity type throws
        // ClassCastException here.
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null && activity.isResumed()) {
            super.dismiss();
        }
    }

    // dismisses allowing state loss, only while the hosting activity is resumed
    @Override
    public final void dismissAllowingStateLoss() {
        FlipboardManager.instance.checkUiThread("FLDialogFragment:dismissAllowingStateLoss");
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null && activity.isResumed()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.listener != null) {
            this.listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener stops the retained fragment's Dialog from calling this fragment's
        // onDismiss, and so the listener's onDismiss, when the dialog is torn down with the view.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void startActivity(Intent intent) {
        // startActivityForResult adds the same extra, so every activity launched from these
        // fragments receives it; the caller's intent is modified in place.
        intent.putExtra("launched_by_flipboard_activity", true);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("launched_by_flipboard_activity", true);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(Activity activity) {
        this.attached = true;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        this.attached = false;
        super.onDetach();
    }

    public final FlipboardActivity getFlipboardActivity() {
        return (FlipboardActivity) getActivity();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        FLActionBar actionBar = null;
        View view = getView();
        if (view != null) {
            // The cast requires whatever carries the action_bar id to be an FLActionBar.
            actionBar = (FLActionBar) view.findViewById(Ids.action_bar);
        }
        // Instead of preparing menu items, this toggles the action bar's overflow menu when the
        // view has one, and it never calls the superclass.
        if (actionBar != null) {
            actionBar.toggleOverflowMenu();
        }
    }

    public boolean canDismiss() {
        // Subclasses may override; the base answer is always false.
        return false;
    }
}
