/*
 * Login option handler that stores the pending item on the activity, then starts ReadLaterActivity
 * for a result with request code 1 and finishOnSuccessfulLogin set to true.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.ReadLaterActivity;
import flipboard.gui.dialog.DialogListenerDelegate;

final class ReadLaterLoginOption extends DialogListenerDelegate {
    final ReadLaterDialog owner;

    ReadLaterLoginOption(ReadLaterDialog readLaterDialog) {
        this.owner = readLaterDialog;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        this.owner.activity.currentItem = this.owner.item;
        Intent intent = new Intent(this.owner.activity, ReadLaterActivity.class).putExtra("finishOnSuccessfulLogin", true);
        this.owner.activity.startActivityForResult(intent, 1);
    }
}
