/*
 * Click handler that saves a settings row's checkbox state into the activity's prefs2 preferences
 * under the item's key.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

class SettingCheckListener implements View.OnClickListener {
    final SettingsAdapter adapter;
    final SettingItem item;
    final CheckBox checkBox;

    SettingCheckListener(SettingsAdapter adapter, SettingItem item, CheckBox checkBox) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Nothing is stored while the service reports its display state active, even though the
        // click still reaches this listener.
        if(!this.adapter.activity.service.isDisplayStateActive()) {
            this.adapter.activity.prefs2.edit().putBoolean(this.item.prefKey, this.checkBox.isChecked()).commit();
        }
    }
}
