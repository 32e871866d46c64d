/*
 * Saves the usage redirect monitor URL typed into a dialog. Spaces are stripped and an empty entry
 * takes a fixed default. The value is written back and committed, the activity is flagged for
 * restart, and the list is refreshed.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class UsageRedirectListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    UsageRedirectListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String replace = this.input.getText().toString().replace(" ", "");
        if (replace.length() == 0) {
            // Must match the default in UsageRedirectPreference and UsageRedirectResetListener, or
            // the subtitle could show a different value from the one stored.
            replace = "http://usage-monitor.example:8080";
        }
        this.input.setText(replace);
        this.activity.prefs.edit().putString("usage_redirect_monitor_baseurl", replace).commit();
        this.activity.needsRestart = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
