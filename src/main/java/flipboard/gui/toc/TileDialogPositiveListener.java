/*
 * Keep button of the account dialog: it only dismisses the dialog, leaving the account signed in
 * while the section stays deleted.
 */
package flipboard.gui.toc;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

final class TileDialogPositiveListener implements DialogInterface.OnClickListener {
    final TileClickListener clickHandler;
    TileDialogPositiveListener(TileClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }
    @Override
    public final void onClick(DialogInterface d, int which) {
        ((FlipboardActivity) clickHandler.tile.getContext()).dismissDialogSafely(d);
    }
}
