/*
 * Saves the internal ad server base URL typed into a dialog. Spaces are stripped and an empty
 * entry takes the fixed default. The value is written back to the field and stored, the list is
 * refreshed, and the current user's store is then deleted on the service.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdServerInternalUrlListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    AdServerInternalUrlListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String url = this.input.getText().toString().replace(" ", "");
        if (url.length() == 0) {
            url = "http://adserver-internal.example:35468";
        }
        this.input.setText(url);
        this.activity.prefs.edit().putString("adserver_internal_baseurl", url).commit();
        this.activity.adapter.notifyDataSetChanged();
        // Runs after every save, even when the value is unchanged; FrequencyCapCallback reports
        // success or the error message as a toast.
        this.activity.service.deleteUserStore(this.activity.service.getCurrentUser(), new FrequencyCapCallback(this));
    }
}
