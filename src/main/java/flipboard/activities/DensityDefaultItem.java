/*
 * Density row for the user-wide default: its subtitle is the option label with the flag set, and
 * tapping it opens the options dialog with no section, which DensityChoiceListener saves as the
 * user's density.
 */
package flipboard.activities;

class DensityDefaultItem extends DensityItem {
    final SettingsDensityActivity activity;
    final String key;

    DensityDefaultItem(SettingsDensityActivity activity, String title, String key) {
        super(activity, title);
        this.activity = activity;
        this.key = key;
    }

    @Override
    String getSubtitle() {
        return SettingsDensityActivity.getOptionLabel(this.key, true);
    }

    @Override
    public void onSelected() {
        this.activity.showOptionsDialog(null, this.key);
    }
}
