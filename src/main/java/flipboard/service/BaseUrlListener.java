/*
 * Keeps a FlapClient's server addresses in step with the settings. When the API or ad-server
 * base-URL preference changes, it pushes the new value to the client, falling back to the settings
 * default when the value is absent. It ignores other keys.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.activities.SettingsActivity;

final class BaseUrlListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final FlapClient client;

    BaseUrlListener(FlapClient client) {
        this.client = client;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("server_baseurl")) {
            client.setBaseUrl(prefs.getString("server_baseurl", SettingsActivity.apiBaseUrl));
        } else if (key.equals("adserver_baseurl")) {
            client.setAdServerUrl(prefs.getString("adserver_baseurl", SettingsActivity.getAdServerUrl()));
        }
    }
}
