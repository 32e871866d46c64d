/*
 * Handles a click on the builder's plain items list: it closes the built dialog, then passes the
 * row position as the which value to the optional OnClickListener.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CustomAlertBuilder owner;
    final DialogInterface.OnClickListener listener;

    ListItemClickListener(CustomAlertBuilder owner, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Dismiss comes first, so the caller's callback runs after the dialog has been told to
        // close.
        this.owner.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.owner.dialog, position);
        }
    }
}
