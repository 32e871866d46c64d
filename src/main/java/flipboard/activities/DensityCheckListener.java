/*
 * Click handler that saves a density row's checkbox state into the activity's preferences under
 * the item's key.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

class DensityCheckListener implements View.OnClickListener {
    final DensityAdapter adapter;
    final DensityItem item;
    final CheckBox checkBox;

    DensityCheckListener(DensityAdapter adapter, DensityItem item, CheckBox checkBox) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The write is skipped while the service reports its display state active, so the click is
        // not stored then.
        if(!this.adapter.activity.service.isDisplayStateActive()) {
            this.adapter.activity.prefs.edit().putBoolean(this.item.prefKey, this.checkBox.isChecked()).commit();
        }
    }
}
