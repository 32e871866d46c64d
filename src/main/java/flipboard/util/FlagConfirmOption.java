/*
 * Handles the flag confirmation: it takes the item out of view and asks the base manager to flag
 * it as "inappropriate" for the current user. FlagResultCallback handles the result.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.User;

final class FlagConfirmOption extends DialogListenerDelegate {
    final FlagDialog owner;

    FlagConfirmOption(FlagDialog flagDialog) {
        this.owner = flagDialog;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        User user = SocialHelper.manager.getCurrentUser();
        // Inside a FeedActivity the item is hidden from the feed; in any other activity
        // SocialHelper.saveItem is called instead.
        if (this.owner.activity instanceof FeedActivity) {
            ((FeedActivity) this.owner.activity).hideItem(this.owner.item);
        } else {
            SocialHelper.saveItem(this.owner.item);
        }
        SocialHelper.manager.getBaseManager().flagItem(user, this.owner.section, this.owner.item, "inappropriate", new FlagResultCallback(this));
    }
}
