/*
 * Handles a pick in the text override dialog by committing the row index as "text_override_mode".
 * It then refreshes the list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class TextOverrideModeListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    TextOverrideModeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The raw position is what gets stored, so the dialog's item order defines the meaning of
        // each value.
        this.activity.prefs.edit().putInt("text_override_mode", i).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
