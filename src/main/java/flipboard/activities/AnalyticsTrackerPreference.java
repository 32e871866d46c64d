/*
 * Settings row that opens dialog 107 when picked. Its subtitle is the entry in analyticsLabels at
 * the saved "analytics_tracker" index.
 */
package flipboard.activities;

final class AnalyticsTrackerPreference extends SettingItem {
    final SettingsActivity activity;

    AnalyticsTrackerPreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        this.activity.showDialog(107);
    }

    @Override
    final String getSubtitle() {
        // An unset preference reads as 0, the first label; a stored index past the end of the
        // labels would throw.
        return this.activity.analyticsLabels[this.activity.prefs.getInt("analytics_tracker", 0)];
    }
}
