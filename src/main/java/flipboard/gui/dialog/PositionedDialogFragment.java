/*
 * Builds a PositionedDialog from the inherited message and outside-touch setting. The close button
 * is added only if enableCloseButton ran before the dialog is created.
 */
package flipboard.gui.dialog;

import android.app.Dialog;

public final class PositionedDialogFragment extends BaseDialogFragment {
    private boolean closeButtonEnabled;

    public final void enableCloseButton() {
        this.closeButtonEnabled = true;
    }

    public final Dialog createDialog() {
        PositionedDialog positionedDialog = new PositionedDialog(getActivity(), this.message);
        if (this.closeButtonEnabled) {
            positionedDialog.showCloseButton();
        }
        positionedDialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        return positionedDialog;
    }
}
