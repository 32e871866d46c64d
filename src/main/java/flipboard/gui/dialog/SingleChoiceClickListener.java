/*
 * Handles a tap in the builder's single-choice list: it moves the adapter's check mark to the
 * tapped row, closes the dialog, then reports the position to the optional OnClickListener.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceClickListener implements AdapterView.OnItemClickListener {
    final CustomAlertBuilder owner;
    final ChoiceAdapter adapter;
    final DialogInterface.OnClickListener listener;

    SingleChoiceClickListener(CustomAlertBuilder owner, ChoiceAdapter adapter, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Setting selected and notifying the adapter redraws the rows, so the check follows the
        // tap even while the dialog closes.
        this.adapter.selected = position;
        this.adapter.notifyDataSetChanged();
        this.owner.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.owner.dialog, position);
        }
    }
}
