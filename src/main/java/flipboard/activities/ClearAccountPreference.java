/*
 * Settings row that, when selected, hands the settings activity to
 * FlipboardManager.instance.clearAccount and does nothing else itself.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.service.FlipboardManager;

final class ClearAccountPreference extends SettingItem {
    final SettingsActivity activity;

    ClearAccountPreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        FlipboardManager.instance.clearAccount(this.activity);
    }
}
