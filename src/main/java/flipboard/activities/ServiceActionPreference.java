/*
 * Settings row that passes the settings activity to FlipboardManager.instance.performServiceAction
 * when selected.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;

final class ServiceActionPreference extends SettingItem {
    final SettingsActivity activity;

    ServiceActionPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        FlipboardManager.instance.performServiceAction(this.activity);
    }
}
