package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final MuteListAdapter adapter;
    final CheckBox checkBox;
    final MuteItem item;

    CheckBoxClickListener(MuteListAdapter adapter2, MuteItem item2, CheckBox checkBox2) {
        this.adapter = adapter2;
        this.item = item2;
        this.checkBox = checkBox2;
    }

    public final void onClick(View v) {
        this.item.checked = this.checkBox.isChecked();
        this.item.changed = true;
    }
}
