/*
 * Settings row that opens the configured privacy URL in a viewer through an ACTION_VIEW intent.
 * The URL is first resolved by the service.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

final class ViewLinkPreference extends SettingItem {
    final SettingsActivity activity;

    ViewLinkPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        String str = this.activity.service.getConfig().privacyUrl;
        // When the configuration has no privacy URL, selecting the row does nothing.
        if (str != null) {
            // resolveUrl runs before parsing, so a relative or partial config value becomes a full
            // URI.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.activity.service.resolveUrl(str))));
        }
    }
}
