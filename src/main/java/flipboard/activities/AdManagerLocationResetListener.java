/*
 * Restores the fixed default ad manager location. The same literal goes into the dialog's field
 * and into the "admanager_location" preference, and then the settings adapter is told that its
 * data changed.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdManagerLocationResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    AdManagerLocationResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.input.setText("http://cdn.example/mag-beta/mag/adManager.js");
        // This literal must stay equal to the fallback in AdManagerLocationListener, or an empty
        // entry and a reset would store different values.
        this.activity.prefs.edit().putString("admanager_location", "http://cdn.example/mag-beta/mag/adManager.js").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
