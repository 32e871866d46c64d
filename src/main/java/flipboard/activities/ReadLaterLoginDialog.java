/*
 * Confirm listener for the read-later login prompt: it records the item as pending on the feed
 * activity, then starts ReadLaterActivity for result with request code 1, asking it to finish once
 * login succeeds.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.gui.dialog.DialogListenerDelegate;

final class ReadLaterLoginDialog extends DialogListenerDelegate {
    final ReadLaterMenuListener parent;

    ReadLaterLoginDialog(ReadLaterMenuListener listener) {
        this.parent = listener;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialogFragment) {
        parent.activity.currentItem = parent.feedItem;
        Intent intent = new Intent(parent.context, ReadLaterActivity.class).putExtra("finishOnSuccessfulLogin", true);
        parent.activity.startActivityForResult(intent, 1);
    }
}
