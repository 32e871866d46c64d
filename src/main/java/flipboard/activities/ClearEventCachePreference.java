/*
 * Settings row that empties the usage event cache. It reports how many events were dropped in an
 * info dialog.
 */
package flipboard.activities;

import flipboard.io.UsageTracker;
import flipboard.util.StringUtil;

final class ClearEventCachePreference extends SettingItem {
    final SettingsActivity activity;

    ClearEventCachePreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        int removedCount = UsageTracker.instance.clearCache();
        // For example, a count of 3 shows "Removed 3 cached events".
        this.activity.getDialogHelper().showInfo(StringUtil.format("Removed %d cached events", Integer.valueOf(removedCount)));
    }
}
