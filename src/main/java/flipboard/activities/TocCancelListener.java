/*
 * Cancel listener that dismisses the cancelled dialog through the TOC activity's
 * dismissDialogSafely.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class TocCancelListener implements DialogInterface.OnCancelListener {
    final TOCActivity activity;

    TocCancelListener(TOCActivity tOCActivity) {
        this.activity = tOCActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dismissDialogSafely(dialog);
    }
}
