/*
 * On each click, copies the check box state into its MuteItem and marks the item changed, so
 * MuteListAdapter.saveChanges later sends only the rows the user toggled.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final MuteListAdapter adapter;
    final CheckBox checkBox;
    final MuteItem item;

    CheckBoxClickListener(MuteListAdapter adapter, MuteItem item, CheckBox checkBox) {
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    public final void onClick(View v) {
        this.item.checked = this.checkBox.isChecked();
        this.item.changed = true;
    }
}
