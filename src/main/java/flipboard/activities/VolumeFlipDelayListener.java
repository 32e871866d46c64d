/*
 * Handles a pick in the volume flip delay dialog by committing the chosen option's value as
 * "volume_flip_delay". It then refreshes the list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class VolumeFlipDelayListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    VolumeFlipDelayListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Stores the value from volumeDelayOptions, not the row index, so reordering the options
        // does not change what saved values mean.
        this.activity.prefs.edit().putInt("volume_flip_delay", this.activity.volumeDelayOptions[i]).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
