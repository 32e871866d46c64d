/*
 * Handles the cache-settings confirmation dialog for CacheConfigActivity. Showing the dialog
 * closes it at once. The attach callback saves any changed cache location or size into the
 * activity's preferences. It then either clears downloads and exits the app, or simply finishes
 * the activity.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.DownloadManager;

final class CacheConfigDialogCallback extends DialogListenerDelegate {
    final CacheConfigActivity activity;

    CacheConfigDialogCallback(CacheConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onAttach(DialogFragment dialog) {
        dialog.dismiss();
        // An unset location counts as "external". Only a location change sets settingsChanged.
        if (!this.activity.cacheLocation.equals(this.activity.prefs.getString("cache_location", "external"))) {
            this.activity.prefs.edit().putString("cache_location", this.activity.cacheLocation).commit();
            this.activity.settingsChanged = true;
        }
        // A changed size is saved but leaves settingsChanged alone, so a size change by itself
        // only finishes the activity.
        if (!this.activity.cacheSize.equals(this.activity.prefs.getString("cache_size", SettingsActivity.defaultMemoryCacheSize))) {
            this.activity.prefs.edit().putString("cache_size", this.activity.cacheSize).commit();
        }
        // settingsChanged may already be true from the activity. When it is set, the exit path
        // replaces the normal finish.
        if (this.activity.settingsChanged) {
            DownloadManager.instance.clear();
            FlipboardApplication.forceExit();
            return;
        }
        this.activity.finish();
    }

    @Override
    public final void onDismiss(DialogFragment dialog) {
        this.activity.settingsChanged = false;
    }
}
