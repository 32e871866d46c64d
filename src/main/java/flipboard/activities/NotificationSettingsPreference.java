/*
 * Settings row that starts NotificationSettingsActivity when selected; it sets no subtitle.
 */
package flipboard.activities;

import android.content.Intent;

final class NotificationSettingsPreference extends SettingItem {
    final SettingsActivity activity;

    NotificationSettingsPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    final void onSelected() {
        this.activity.startActivity(new Intent(this.activity, NotificationSettingsActivity.class));
    }
}
