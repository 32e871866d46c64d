package flipboard.activities;

final class CrashTestPreference extends SettingItem {
    final SettingsActivity activity;

    CrashTestPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        throw new RuntimeException("Test crash");
    }
}
