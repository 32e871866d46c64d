/*
 * Runs on the UI thread once ImageCopier has copied an image: it closes the "saving_image"
 * progress dialog, then shows the saved-image message.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;

final class DismissSavingDialogTask implements Runnable {
    final ImageCopier outer;

    DismissSavingDialogTask(ImageCopier copier) {
        outer = copier;
    }

    @Override
    public final void run() {
        if (outer.activity.isResumed()) {
            DialogFragment dialog = (DialogFragment) outer.activity.getSupportFragmentManager().findFragmentByTag("saving_image");
            // Null when ImageSaver skipped the dialog because the download was already ready or
            // the activity was not resumed.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        outer.activity.getDialogHelper().showInfo(outer.activity.getString(StringIds.image_saved_message));
    }

}
