package flipboard.activities;

/**
 * One row of the density settings list: either a section header or a plain row with an optional
 * subtitle, a checkbox bound to a preference key, and an image. Subclasses override getSubtitle
 * and onSelected to supply text and react to taps.
 */
class DensityItem {
    final SettingsDensityActivity activity;
    boolean hasCheckBox;
    boolean defaultValue;
    int position;
    String imageUrl;
    boolean isHeader;
    String prefKey;
    String subtitle;
    String title;

    DensityItem(SettingsDensityActivity activity, String title) {
        // The char argument selects the private row constructor and not the byte header
        // constructor.
        this(activity, title, ((char)0));
    }

    // Section header row
    DensityItem(SettingsDensityActivity activity, String title, byte unused) {
        super();
        // Header rows leave subtitle and prefKey unset and have no checkbox.
        this.position = -1;
        this.imageUrl = null;
        this.activity = activity;
        this.title = title;
        this.hasCheckBox = false;
        this.isHeader = true;
    }

    private DensityItem(SettingsDensityActivity activity, String title, char unused) {
        super();
        this.position = -1;
        this.imageUrl = null;
        this.activity = activity;
        this.title = title;
        this.subtitle = null;
        this.prefKey = null;
        this.hasCheckBox = false;
        this.defaultValue = false;
    }

    String getSubtitle() {
        return this.subtitle;
    }

    void onSelected() {
    }
}
