/*
 * Listener that SignInAccountRunnable attaches to the Facebook service dialog. When the dialog is
 * dismissed, it continues with SignInObserver.openSectionAndFinish for the stored activity.
 */
package flipboard.activities;

final class SignInDismissListener extends flipboard.gui.dialog.DialogListenerDelegate {
    final SignInAccountRunnable runnable;
    final FlipboardActivity activity;

    SignInDismissListener(SignInAccountRunnable runnable, FlipboardActivity activity) {
        this.runnable = runnable;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(android.support.v4.app.DialogFragment dialog) {
        runnable.observer.openSectionAndFinish(activity);
    }

}
