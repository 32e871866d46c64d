/*
 * Listener on the save-failed alert that SaveImageRunnable shows. onAttach increments the
 * ImageCopier's timeoutMillis, hands the new value to setPriority on the saver and shows the
 * saving dialog. onShow and onCancel detach the saver from the download when there is one.
 */
package flipboard.util;

import flipboard.gui.dialog.DialogListenerDelegate;

final class SaveImageDialogListener extends DialogListenerDelegate {
    final SaveImageRunnable outer;

    SaveImageDialogListener(SaveImageRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        // Pre-increment: the saver gets the raised value, and the field keeps it for the next
        // call.
        outer.imageSaver.setPriority(++this.outer.dialogHost.timeoutMillis);
        ImageSaver.showSavingDialog(this.outer.dialogHost.activity, this.outer.dialogHost.download,
                this.outer.imageSaver);
    }

    @Override
    public final void onShow(android.support.v4.app.DialogFragment dialog) {
        if (this.outer.dialogHost.download != null) {
            this.outer.dialogHost.download.removeListener(this.outer.imageSaver);
        }
    }

    @Override
    public final void onCancel(android.support.v4.app.DialogFragment dialog) {
        if (this.outer.dialogHost.download != null) {
            this.outer.dialogHost.download.removeListener(this.outer.imageSaver);
        }
    }
}
