/*
 * Settings row that opens dialog 102 and shows the current application mode as its subtitle. The
 * stored "application_mode" integer is mapped to a label string. A missing preference counts as 2,
 * the automatic case, whose label follows whether TV mode is on right now.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;

final class ApplicationModePreference extends SettingItem {
    final SettingsActivity activity;

    ApplicationModePreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        this.activity.showDialog(102);
    }

    @Override
    final String getSubtitle() {
        // For example, with no saved value and TV mode off, this reads 2 and the subtitle is the
        // normal-mode label.
        switch (this.activity.prefs.getInt("application_mode", 2)) {
            case 0:
                return this.activity.getString(StringIds.application_mode_normal);
            case 1:
                return this.activity.getString(StringIds.application_mode_tv);
            case 2:
                // automatic mode: show whichever mode is currently active
                return FlipboardApplication.sInstance.isTvModeOn() ? this.activity.getString(StringIds.application_mode_tv) : this.activity.getString(StringIds.application_mode_normal);
            default:
                // Reached only if a value other than 0, 1 or 2 was stored.
                return "Unknown";
        }
    }
}
