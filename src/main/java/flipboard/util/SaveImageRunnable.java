/*
 * Runnable that reports a failed image save. While the host activity is resumed, it dismisses any
 * fragment tagged "saving_image". It then shows an alert tagged "save_failed" with retry and
 * cancel buttons that does not close on an outside touch, whose callbacks go to
 * SaveImageDialogListener.
 */
package flipboard.util;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.io.DownloadListener;

final class SaveImageRunnable implements Runnable {
    final ImageCopier dialogHost;
    final DownloadListener imageSaver;

    SaveImageRunnable(ImageCopier dialogHost, DownloadListener imageSaver) {
        this.dialogHost = dialogHost;
        this.imageSaver = imageSaver;
    }

    @Override
    public final void run() {
        // When the activity is not resumed, nothing is dismissed or shown and the failure goes
        // unreported.
        if (dialogHost.activity.isResumed()) {
            BaseDialogFragment savingDialog = (BaseDialogFragment) dialogHost.activity.getSupportFragmentManager().findFragmentByTag("saving_image");
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            AlertDialogFragment alertDialog = new AlertDialogFragment();
            alertDialog.setTitle(StringIds.save_image_failed_title);
            alertDialog.disableCancelOnTouchOutside();
            alertDialog.setPositiveText(StringIds.retry_button);
            alertDialog.setNegativeText(StringIds.cancel_button);
            alertDialog.setListener(new SaveImageDialogListener(this));
            alertDialog.show(dialogHost.activity.getSupportFragmentManager(), "save_failed");
        }
    }
}
