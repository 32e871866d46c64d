/*
 * Settings row that opens dialog 114. Its subtitle is the saved usage redirect URL, or the fixed
 * default when none is stored.
 */
package flipboard.activities;

final class UsageRedirectPreference extends SettingItem {
    final SettingsActivity activity;

    UsageRedirectPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        this.activity.showDialog(114);
    }

    @Override
    final String getSubtitle() {
        // The fallback here is the same literal the two listeners store, so an unset and a reset
        // preference look the same.
        return this.activity.prefs.getString("usage_redirect_monitor_baseurl", "http://usage-monitor.example:8080");
    }
}
