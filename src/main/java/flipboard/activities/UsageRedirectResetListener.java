/*
 * Resets the usage redirect monitor URL to its fixed default, in both the field and the
 * preference. It then flags a restart and refreshes the list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class UsageRedirectResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    UsageRedirectResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.input.setText("http://usage-monitor.example:8080");
        this.activity.prefs.edit().putString("usage_redirect_monitor_baseurl", "http://usage-monitor.example:8080").commit();
        // A reset counts as a change needing a restart even if the stored URL was already the
        // default.
        this.activity.needsRestart = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
