/*
 * On cancel, removes the activity's managed dialog 10, so Android builds it afresh through
 * onCreateDialog the next time it is shown.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
    final VideoActivity activity;

    VideoCancelListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.removeDialog(10);
    }
}
