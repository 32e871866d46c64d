/*
 * Dialog listener that runs its given action each time the dialog fragment attaches, which lets a
 * caller start work as the dialog appears. Other dialog events fall back to the base delegate.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;

final class RunnableDialogListener extends DialogListenerDelegate {
    final ComposeActivity activity;

    final Runnable runnable;

    RunnableDialogListener(ComposeActivity composeActivity, Runnable action) {
        activity = composeActivity;
        runnable = action;
    }

    @Override
    public final void onAttach(DialogFragment dialog) {
        runnable.run();
    }
}
