/*
 * Saves the RSS HTML override typed into a dialog. Spaces are stripped, and a non-empty result is
 * written back and stored under "override_rss_html". An empty result removes the key. The list is
 * refreshed in both cases.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class OverrideRssHtmlListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    OverrideRssHtmlListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String replace = this.input.getText().toString().replace(" ", "");
        if (replace.length() == 0) {
            // Removing the key, not storing "", leaves the same state that
            // OverrideRssHtmlResetListener produces.
            this.activity.prefs.edit().remove("override_rss_html").commit();
        } else {
            // The field is rewritten only in this branch; on empty input it keeps the text as
            // typed.
            this.input.setText(replace);
            this.activity.prefs.edit().putString("override_rss_html", replace).commit();
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
