/*
 * Applies the location override choice to two places: the persisted "location_override" preference
 * and NetworkManager's in-memory field. Because the field is set too, the change takes effect
 * without reloading preferences. The list is then refreshed and the dialog closed.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.io.NetworkManager;

final class LocationOverrideListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    LocationOverrideListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // option 0 clears the override, any other option pins a fixed address
        if (i == 0) {
            this.activity.prefs.edit().remove("location_override").commit();
            NetworkManager.instance.locationOverride = null;
        } else {
            // The same literal is written to the preference and to the field, and both must be
            // kept identical.
            this.activity.prefs.edit().putString("location_override", "58.14.0.0").commit();
            NetworkManager.instance.locationOverride = "58.14.0.0";
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
