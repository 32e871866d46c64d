/*
 * Saves the ad manager location entered in a settings dialog. The text has its spaces removed and
 * falls back to a fixed default when empty, is written back into the field, is committed under
 * "admanager_location", and then the settings list is refreshed so the row shows it.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdManagerLocationListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    AdManagerLocationListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Removes every space, including inner ones, so "a b" becomes "ab"; input made only of
        // spaces ends up empty and takes the default.
        String url = this.input.getText().toString().replace(" ", "");
        if (url.length() == 0) {
            url = "http://cdn.example/mag-beta/mag/adManager.js";
        }
        this.input.setText(url);
        this.activity.prefs.edit().putString("admanager_location", url).commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
