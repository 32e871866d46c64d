/*
 * Handles a click on one of the builder's custom buttons: it dismisses the built dialog, then
 * reports the stored which code to the optional listener.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final CustomAlertBuilder owner;
    final DialogInterface.OnClickListener listener;
    /**
     * Set by CustomAlertBuilder to -1 for positive, -2 for negative and -3 for neutral.
     */
    final int which;

    ButtonClickListener(CustomAlertBuilder owner, DialogInterface.OnClickListener listener, int which) {
        this.owner = owner;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.owner.dialog, this.which);
        }
    }
}
