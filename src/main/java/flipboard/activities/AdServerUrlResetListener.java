/*
 * Resets the ad server base URL to SettingsActivity.getAdServerUrl(), in both the field and the
 * "adserver_baseurl" preference. It flags that a restart is needed and refreshes the settings
 * list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdServerUrlResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    AdServerUrlResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.input.setText(SettingsActivity.getAdServerUrl());
        // getAdServerUrl() is called a second time here, so the field and the preference match
        // only if it returns the same value on each call.
        this.activity.prefs.edit().putString("adserver_baseurl", SettingsActivity.getAdServerUrl()).commit();
        this.activity.needsRestart = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
