/*
 * Settings row that throws a RuntimeException from onSelected. It has no catch here, so the
 * exception propagates to whatever called the row.
 */
package flipboard.activities;

final class CrashTestPreference extends SettingItem {
    final SettingsActivity activity;

    CrashTestPreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        throw new RuntimeException("Test crash");
    }
}
