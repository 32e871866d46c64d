/*
 * Handles a pick in the flip orientation dialog by committing the row index as "flip_orientation".
 * It then refreshes the settings list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class FlipOrientationListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    FlipOrientationListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Stores the dialog position, not a mapped value, so reordering the dialog's items changes
        // what each stored number means.
        this.activity.prefs.edit().putInt("flip_orientation", i).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
