/*
 * Implements every lifecycle callback by forwarding to the listener held in delegate, and does
 * nothing when delegate is null. Nothing here assigns delegate, so it stays null unless package
 * code or a subclass sets it. Each method is therefore a no-op by default, and subclasses can
 * override just the callbacks they need.
 */
package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

public class DialogListenerDelegate implements DialogLifecycleListener {
    DialogLifecycleListener delegate = null;

    /**
     * The byte parameter is ignored; the public constructor routes through it.
     */
    private DialogListenerDelegate(byte b) {
    }

    public DialogListenerDelegate() {
        this((byte) 0);
    }

    @Override
    public void onAttach(DialogFragment dialog) {
        if (this.delegate != null) {
            this.delegate.onAttach(dialog);
        }
    }

    @Override
    public void onShow(DialogFragment dialog) {
        if (this.delegate != null) {
            this.delegate.onShow(dialog);
        }
    }

    @Override
    public void onDetach(DialogFragment dialog) {
        if (this.delegate != null) {
            this.delegate.onDetach(dialog);
        }
    }

    @Override
    public void onChoice(DialogFragment dialog, int which) {
        if (this.delegate != null) {
            this.delegate.onChoice(dialog, which);
        }
    }

    @Override
    public void onCancel(DialogFragment dialog) {
        if (this.delegate != null) {
            this.delegate.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogFragment dialog) {
        if (this.delegate != null) {
            this.delegate.onDismiss(dialog);
        }
    }
}
