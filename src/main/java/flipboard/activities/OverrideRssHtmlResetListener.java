/*
 * Clears the RSS HTML override. The dialog field shows the configured feed template URL and the
 * "override_rss_html" key is removed.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class OverrideRssHtmlResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    OverrideRssHtmlResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The field shows the configuration value, which is not stored as a preference.
        this.input.setText(this.activity.service.getConfig().feedTemplateHtmlUrlString);
        this.activity.prefs.edit().remove("override_rss_html").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
