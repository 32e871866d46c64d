package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;

final class RunnableDialogListener extends DialogListenerDelegate {
    final ComposeActivity activity;

    final Runnable runnable;

    RunnableDialogListener(ComposeActivity composeactivity, Runnable runnable1) {
        activity = composeactivity;
        runnable = runnable1;
    }

    @Override
    public final void onAttach(DialogFragment d1) {
        runnable.run();
    }
}
