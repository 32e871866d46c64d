package flipboard.activities;

import java.util.ArrayList;

/**
 * Named group of settings rows. Each section starts with its own header item, so the size of its
 * items list counts that header.
 */
class SettingSection {
    final SettingsActivity activity;
    String title;
    ArrayList<SettingItem> items;

    public SettingSection(SettingsActivity activity, String title) {
        super();
        this.activity = activity;
        this.title = title;
        this.items = new ArrayList<>();
        this.items.add(new SettingItem(activity, title, ((byte)0)));
    }
}
