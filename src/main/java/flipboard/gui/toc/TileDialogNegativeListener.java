/*
 * Logout button of the account dialog: signs out the account for the deleted tile's section
 * service, then dismisses the dialog through the tile's activity, which must be a
 * FlipboardActivity.
 */
package flipboard.gui.toc;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.service.FlipboardManager;

final class TileDialogNegativeListener implements DialogInterface.OnClickListener {
    final TileClickListener clickHandler;
    TileDialogNegativeListener(TileClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }
    @Override
    public final void onClick(DialogInterface d, int which) {
        FlipboardManager.instance.signOutAccount(clickHandler.tile.section.getService());
        ((FlipboardActivity) clickHandler.tile.getContext()).dismissDialogSafely(d);
    }
}
