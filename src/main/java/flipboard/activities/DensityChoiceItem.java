/*
 * Density row tied to one section: its subtitle is the option label for its key, and tapping it
 * opens the options dialog for that section.
 */
package flipboard.activities;

import flipboard.service.Section;

class DensityChoiceItem extends DensityItem {
    final SettingsDensityActivity activity;
    final String key;
    final Section section;

    DensityChoiceItem(SettingsDensityActivity activity, String title, String key, Section section) {
        super(activity, title);
        this.activity = activity;
        this.key = key;
        this.section = section;
    }

    @Override
    String getSubtitle() {
        // The false flag sets this apart from the default row, which asks for the same label with
        // true.
        return SettingsDensityActivity.getOptionLabel(this.key, false);
    }

    @Override
    public void onSelected() {
        this.activity.showOptionsDialog(this.section, this.key);
    }
}
