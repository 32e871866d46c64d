/*
 * Resets the internal ad server base URL to its fixed default, in both the dialog field and the
 * "adserver_internal_baseurl" preference, and then refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdServerInternalResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    AdServerInternalResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.input.setText("http://adserver-internal.example:35468");
        // Unlike AdServerInternalUrlListener, a reset does not clear the current user's store on
        // the service.
        this.activity.prefs.edit().putString("adserver_internal_baseurl", "http://adserver-internal.example:35468").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
