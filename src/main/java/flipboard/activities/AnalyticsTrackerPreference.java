package flipboard.activities;

final class AnalyticsTrackerPreference extends SettingItem {
    final SettingsActivity activity;

    AnalyticsTrackerPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        this.activity.showDialog(107);
    }

    @Override
    final String getSubtitle() {
        return this.activity.analyticsLabels[this.activity.prefs.getInt("analytics_tracker", 0)];
    }
}
