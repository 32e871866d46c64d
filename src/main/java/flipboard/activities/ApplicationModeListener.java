/*
 * Handles a pick in the application mode dialog by committing the row index as "application_mode".
 * It then refreshes the list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ApplicationModeListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ApplicationModeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The index is stored as is; ApplicationModePreference reads 0 as normal, 1 as TV and 2 as
        // automatic.
        this.activity.prefs.edit().putInt("application_mode", i).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
