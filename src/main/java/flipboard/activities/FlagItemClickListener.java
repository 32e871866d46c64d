/*
 * Menu handler that asks the user to confirm flagging a feed item. It keeps the feed activity,
 * item and section so that the FlagDialogListener attached to the confirmation dialog can reach
 * them through this object's fields.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.FeedItem2;

final class FlagItemClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Two activities are kept: the feed activity is used by the listener and callback chain, and
     * the other one hosts the dialog.
     */
    final FeedActivity feedActivity;
    final FlipboardActivity activity;
    final FeedItem2 item;
    final flipboard.service.Section section;

    FlagItemClickListener(FeedActivity feedActivity, FlipboardActivity activity, FeedItem2 item, flipboard.service.Section section) {
        this.feedActivity = feedActivity;
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Stays false, leaving the click unhandled, when the hosting activity is null or not
        // resumed, because no dialog is shown then.
        boolean ok = false;
        if (activity != null && activity.isResumed()) {
            AlertDialogFragment alertDialog = new AlertDialogFragment();
            alertDialog.setTitle(R.string.flag_confirm_title);
            alertDialog.setMessage(R.string.flag_confirm_message);
            alertDialog.setNegativeText(R.string.cancel_button);
            alertDialog.setPositiveText(R.string.flag_submit_button);
            alertDialog.setListener(new FlagDialogListener(this));
            alertDialog.show(activity.getSupportFragmentManager(), "flag");
            ok = true;
        }
        return ok;
    }

}
