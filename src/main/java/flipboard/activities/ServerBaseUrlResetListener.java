/*
 * Resets the API server base URL to the static SettingsActivity.apiBaseUrl, in both the field and
 * the "server_baseurl" preference. It then flags a restart and refreshes the list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ServerBaseUrlResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    ServerBaseUrlResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.input.setText(SettingsActivity.apiBaseUrl);
        // Uses the same static field as the empty-input fallback in ServerBaseUrlListener, so both
        // paths store the same default.
        this.activity.prefs.edit().putString("server_baseurl", SettingsActivity.apiBaseUrl).commit();
        this.activity.needsRestart = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
