/*
 * Saves the API server base URL typed into a dialog. Spaces are stripped and an empty entry falls
 * back to SettingsActivity.apiBaseUrl. The value is written back and committed as
 * "server_baseurl", the activity is flagged for restart, and the list is refreshed.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ServerBaseUrlListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    ServerBaseUrlListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String replace = this.input.getText().toString().replace(" ", "");
        if (replace.length() == 0) {
            replace = SettingsActivity.apiBaseUrl;
        }
        this.input.setText(replace);
        this.activity.prefs.edit().putString("server_baseurl", replace).commit();
        // Set on every OK, whether or not the URL actually changed.
        this.activity.needsRestart = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
