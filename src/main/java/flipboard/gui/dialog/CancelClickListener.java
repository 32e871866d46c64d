/*
 * Cancels the owning positioned dialog when the close button that showCloseButton wires up is
 * clicked.
 */
package flipboard.gui.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PositionedDialog dialog;

    CancelClickListener(PositionedDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.cancel();
    }
}
