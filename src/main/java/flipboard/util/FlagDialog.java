/*
 * Dialog choice handler that opens a confirmation alert before an item is flagged. The flagging
 * itself is done by FlagConfirmOption, which reads activity, item and section back from this
 * object.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class FlagDialog extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final FeedItem2 item;
    final Section section;

    FlagDialog(FlipboardActivity flipboardActivity, FeedItem2 feedItem, Section section) {
        this.activity = flipboardActivity;
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        // The alert is shown only when the activity exists and is resumed; otherwise the choice is
        // silently dropped.
        if (this.activity != null && this.activity.isResumed()) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setTitle(StringIds.flagTitle);
            alertDialogFragment.setMessage(StringIds.flagMessage);
            alertDialogFragment.setNegativeText(StringIds.cancel_button);
            alertDialogFragment.setPositiveText(StringIds.flagButton);
            // The confirm listener keeps a reference to this object and reads its fields when the
            // alert is answered.
            alertDialogFragment.setListener(new FlagConfirmOption(this));
            alertDialogFragment.show(this.activity.getSupportFragmentManager(), "flag");
        }
    }

}
