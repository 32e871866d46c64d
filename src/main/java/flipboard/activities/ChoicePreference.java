/*
 * Font size settings row. It opens dialog 105 and shows the label of the current size as its
 * subtitle.
 */
package flipboard.activities;

final class ChoicePreference extends SettingItem {
    final SettingsActivity activity;

    ChoicePreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    final String getSubtitle() {
        int index = this.activity.currentFontSizeIndex();
        // A negative index from currentFontSizeIndex gives an empty subtitle instead of an
        // out-of-range array read.
        return index >= 0 ? this.activity.fontSizeLabels[index] : "";
    }

    @Override
    public final void onSelected() {
        this.activity.showDialog(105);
    }
}
