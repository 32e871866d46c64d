/*
 * Long-press handler for buttons built by createActionView. It shows the item's title as a toast
 * and returns true, consuming the press.
 */
package flipboard.gui.actionbar;

import android.view.View;

import flipboard.gui.ToastMessage;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ActionBarItem item;

    ItemLongClickListener(ActionBarItem actionBarItem) {
        this.item = actionBarItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        new ToastMessage(item.context, String.valueOf(item.title)).show();
        return true;
    }
}
