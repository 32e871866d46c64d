/*
 * Shows an upgrade prompt only after the activity has run resumed a configured number of times.
 * Each run below the threshold just increments a stored counter and returns; once the threshold is
 * reached, every later run shows the dialog if the config's clientId holds a link longer than two
 * characters.
 */
package flipboard.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.service.FlipboardManager;

final class ChinaMobileUpgradeRunnable implements Runnable {
    final FlipboardActivity activity;

    ChinaMobileUpgradeRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.resumed) {
            int launchThreshold = FlipboardManager.instance.getConfig().cacheDays;
            // A cacheDays of 0 makes the threshold fall back to 10, so the first ten resumed runs
            // only count and show nothing.
            if (launchThreshold == 0) {
                launchThreshold = 10;
            }
            SharedPreferences prefs = FlipboardManager.instance.preferences;
            int launchCount = prefs.getInt("hiddenVersionOpenedCount", 0);
            if (launchCount < launchThreshold) {
                // commit writes synchronously, so the new count is stored before the early return.
                prefs.edit().putInt("hiddenVersionOpenedCount", launchCount + 1).commit();
                return;
            }
            String uri = FlipboardManager.instance.getConfig().clientId;
            if (uri != null && uri.length() > 2) {
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                Resources res = this.activity.getResources();
                String message = res.getString(StringIds.chinaMobileUpgradeMessage);
                dialogFragment.setPositiveText(this.activity.getString(StringIds.upgradeButton));
                dialogFragment.setListener(new ChinaMobileUpgradeDialogListener(this, uri));
                dialogFragment.setNegativeText(StringIds.cancel_button);
                dialogFragment.setTitle(res.getString(StringIds.chinaMobileUpgradeTitle));
                dialogFragment.setMessage(message);
                dialogFragment.show(this.activity.getSupportFragmentManager(), "china_mobile_upgrade");
            }
        }
    }
}
