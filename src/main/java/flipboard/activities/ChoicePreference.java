package flipboard.activities;

final class ChoicePreference extends SettingItem {
    final SettingsActivity activity;

    ChoicePreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    final String getSubtitle() {
        int k = this.activity.currentFontSizeIndex();
        return k >= 0 ? this.activity.fontSizeLabels[k] : "";
    }

    @Override
    public final void onSelected() {
        this.activity.showDialog(105);
    }
}
