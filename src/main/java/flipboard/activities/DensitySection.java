package flipboard.activities;

import java.util.ArrayList;

/**
 * Named group of density rows. Each section starts with its own header item, so the size of its
 * items list counts that header.
 */
class DensitySection {
    final SettingsDensityActivity activity;
    String title;
    ArrayList<DensityItem> items;

    public DensitySection(SettingsDensityActivity activity, String title) {
        super();
        this.activity = activity;
        this.title = title;
        this.items = new ArrayList<>();
        this.items.add(new DensityItem(activity, title, ((byte)0)));
    }
}
