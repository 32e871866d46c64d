/*
 * Saves the ad server base URL typed into a dialog. Spaces are stripped and an empty entry falls
 * back to SettingsActivity.getAdServerUrl(). The value is written back and committed under
 * "adserver_baseurl", the activity is flagged as needing a restart, and the list is refreshed.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdServerUrlListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    AdServerUrlListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String url = this.input.getText().toString().replace(" ", "");
        if (url.length() == 0) {
            url = SettingsActivity.getAdServerUrl();
        }
        this.input.setText(url);
        this.activity.prefs.edit().putString("adserver_baseurl", url).commit();
        // Sets the restart flag on every save, even when the URL did not change.
        this.activity.needsRestart = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
