/*
 * Settings row for the content guide. Its subtitle is the current edition's name, or a default
 * string when there is no current edition. Selecting it starts SwitchContentGuideActivity for a
 * result.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;

final class SwitchContentGuidePreference extends SettingItem {
    final SettingsActivity activity;

    SwitchContentGuidePreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    final String getSubtitle() {
        return this.activity.service.currentEdition != null ? this.activity.service.currentEdition.name : this.activity.getResources().getString(StringIds.edition_default);
    }

    @Override
    public final void onSelected() {
        // The result comes back tagged with request code 12345, which the activity's result
        // handling must match.
        this.activity.startActivityForResult(new Intent(this.activity, SwitchContentGuideActivity.class), 12345);
    }
}
