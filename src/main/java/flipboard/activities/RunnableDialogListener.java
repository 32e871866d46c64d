package flipboard.activities;

import android.support.v4.app.d;

import flipboard.gui.dialog.DialogListenerDelegate;

final class RunnableDialogListener extends DialogListenerDelegate {
    final ComposeActivity activity;

    final Runnable runnable;

    RunnableDialogListener(ComposeActivity composeactivity, Runnable runnable1) {
        activity = composeactivity;
        runnable = runnable1;
    }

    @Override
    public final void onAttach(d d1) {
        runnable.run();
    }
}
