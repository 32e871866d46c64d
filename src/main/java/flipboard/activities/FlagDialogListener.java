/*
 * Confirmation listener for the flag dialog built by FlagItemClickListener. In onAttach it hides
 * the item in the feed activity, shows the flagging dialog, and asks the base manager to flag the
 * item in its section as "inappropriate", with FlagItemCallback handling the reply.
 */
package flipboard.activities;

import flipboard.service.User;

final class FlagDialogListener extends flipboard.gui.dialog.DialogListenerDelegate {
    final FlagItemClickListener clickListener;

    FlagDialogListener(FlagItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        User user = clickListener.feedActivity.service.getCurrentUser();
        clickListener.feedActivity.hideItem(clickListener.item);

        clickListener.feedActivity.showFlaggingDialog();

        clickListener.feedActivity.service.getBaseManager().flagItem(user,
                clickListener.section,
                clickListener.item, "inappropriate", new FlagItemCallback(this));
    }
}
