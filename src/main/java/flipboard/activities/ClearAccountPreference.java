package flipboard.activities;

import android.app.Activity;

import flipboard.service.FlipboardManager;

final class ClearAccountPreference extends SettingItem {
    final SettingsActivity activity;

    ClearAccountPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        FlipboardManager.instance.clearAccount(this.activity);
    }
}
