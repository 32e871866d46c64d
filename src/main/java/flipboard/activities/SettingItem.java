package flipboard.activities;

/**
 * One row of the settings list: a section header, a plain row with an optional subtitle, or a
 * checkbox row bound to a boolean preference. Every constructor except the byte header one passes
 * through the private constructor. Subclasses override getSubtitle and onSelected.
 */
class SettingItem {
    final SettingsActivity activity;
    boolean hasCheckBox;
    boolean defaultValue;
    int position;
    String imageUrl;
    boolean isHeader;
    String prefKey;
    String subtitle;
    String title;

    SettingItem(SettingsActivity activity, String title) {
        this(activity, title, null, null, false, false);
    }

    SettingItem(SettingsActivity activity, String title, String subtitle) {
        this(activity, title, subtitle, null, false, false);
    }

    private SettingItem(SettingsActivity activity, String title, String subtitle, String prefKey, boolean hasCheckBox, boolean defaultValue) {
        super();
        // position starts at -1 and imageUrl at null; the adapter shows an image only when
        // imageUrl has been set.
        this.position = -1;
        this.imageUrl = null;
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.prefKey = prefKey;
        this.hasCheckBox = hasCheckBox;
        this.defaultValue = defaultValue;
    }

    SettingItem(SettingsActivity activity, String title, String prefKey, boolean defaultValue) {
        // Passing a prefKey is what makes a checkbox row; defaultValue is shown while the
        // preference is unset.
        this(activity, title, null, prefKey, true, defaultValue);
    }

    // Section header row
    SettingItem(SettingsActivity activity, String title, byte unused) {
        // Header rows skip subtitle and prefKey, so both stay null.
        super();
        this.position = -1;
        this.imageUrl = null;
        this.activity = activity;
        this.title = title;
        this.hasCheckBox = false;
        this.isHeader = true;
    }

    String getSubtitle() {
        return this.subtitle;
    }

    void onSelected() {
    }
}
