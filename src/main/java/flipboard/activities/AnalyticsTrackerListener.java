/*
 * Handles a pick in the analytics tracker dialog. It commits the chosen row index as
 * "analytics_tracker", refreshes the list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class AnalyticsTrackerListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    AnalyticsTrackerListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Stores the raw row index, which AnalyticsTrackerPreference later uses to index
        // analyticsLabels, so the dialog rows must stay in label order.
        this.activity.prefs.edit().putInt("analytics_tracker", i).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
