/*
 * Dialog listener that runs the supplied Runnable as soon as the dialog attaches, so the caller's
 * step happens when the dialog appears, not when it closes.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

class ShareDismissCallback extends DialogListenerDelegate {
    final ShareActivity activity;
    final Runnable onDone;

    ShareDismissCallback(ShareActivity activity, Runnable onDone) {
        super();
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialog) {
        this.onDone.run();
    }
}
