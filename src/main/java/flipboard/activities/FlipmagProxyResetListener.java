/*
 * Resets the "flipmag_proxy_server" preference and the dialog field to the same fixed default
 * address. It then tells the settings adapter to redraw.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class FlipmagProxyResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    FlipmagProxyResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.input.setText("http://cdn.example/mag-beta/mag");
        // Unlike the base URL listeners, this change does not set needsRestart.
        this.activity.prefs.edit().putString("flipmag_proxy_server", "http://cdn.example/mag-beta/mag").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
