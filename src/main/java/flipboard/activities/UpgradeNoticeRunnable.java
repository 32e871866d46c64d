/*
 * Shows at most one startup warning dialog per run, checking conditions in a fixed order: tablet
 * upgrade, unset device date, region-not-optimized build, then low performance. Each warning
 * passes the activity's tryWarnOnce or tryWarnThrottled gate first, and the dialogs also send a
 * usage event. When the activity is no longer resumed, a static hook reports that warnings were
 * skipped.
 */
package flipboard.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

final class UpgradeNoticeRunnable implements Runnable {
    final FlipboardActivity activity;

    UpgradeNoticeRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.resumed) {
            FlipboardActivity.onWarningsSkipped();
        } else if (FlipboardApplication.sInstance.tabletUpgrade && this.activity.tryWarnOnce("tabletUpgrade")) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setTitle(StringIds.tabletUpgradeTitle);
            fragment.setPositiveText(StringIds.ok_button);
            fragment.setMessage(StringIds.tabletUpgradeMessage);
            fragment.setCancelable(false);
            fragment.show(this.activity.getSupportFragmentManager(), "upgrade");
            new UsageEvent("tabletupgradenotice").send();
        } else if (!FlipboardApplication.sInstance.isAfterBuildDate() && this.activity.tryWarnThrottled("date")) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setPositiveText(StringIds.ok_button);
            fragment.setMessage(StringIds.dateNotSetMessage);
            fragment.show(this.activity.getSupportFragmentManager(), "date");
            UsageEvent usageEvent = new UsageEvent("incompatible");
            usageEvent.putData("reason", "date not set");
            usageEvent.send();
        } else if (!FlipboardManager.isChinaBuild && FlipboardManager.instance.isChinaLocale() && this.activity.tryWarnThrottled("china")) {
            SharedPreferences prefs = FlipboardManager.instance.preferences;
            int count = prefs.getInt("state_not_optimized_for_china_displayed", 0);
            // The stored count caps this dialog at two showings: counts 0 and 1 show it and bump
            // the count, count 2 and above stay silent.
            if (count < 2) {
                // The count is written before the dialog is built, so a failure below still uses
                // up one of the two showings.
                AndroidUtil.applyPreferences(prefs.edit().putInt("state_not_optimized_for_china_displayed", count + 1));
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                Resources res = this.activity.getResources();
                String message = res.getString(StringIds.notOptimizedForChinaMessage);
                // The config's clientSecret serves as the upgrade link; when it is non-null the
                // message gains a second sentence and the dialog gets upgrade and cancel buttons
                // wired to ChinaUpgradeDialogListener.
                String upgradeUrl = FlipboardManager.instance.getConfig().clientSecret;
                if (upgradeUrl != null) {
                    message = message + " " + res.getString(StringIds.chinaVersionAvailableMessage);
                    dialogFragment.setPositiveText(this.activity.getString(StringIds.chinaUpgradeButton));
                    dialogFragment.setListener(new ChinaUpgradeDialogListener(this, upgradeUrl));
                    dialogFragment.setNegativeText(StringIds.cancel_button);
                } else {
                    dialogFragment.setPositiveText(StringIds.ok_button);
                }
                dialogFragment.setMessage(message);
                dialogFragment.show(this.activity.getSupportFragmentManager(), "china");
                UsageEvent usageEvent = new UsageEvent("incompatible");
                usageEvent.putData("reason", "not optimized for china");
                usageEvent.send();
            }
        } else if (!FlipboardApplication.sInstance.isPerformanceOk() && this.activity.tryWarnThrottled("compat")) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setPositiveText(StringIds.ok_button);
            fragment.setMessage(StringIds.incompatibleDeviceMessage);
            fragment.show(this.activity.getSupportFragmentManager(), "incompatible");
            UsageEvent usageEvent = new UsageEvent("incompatible");
            usageEvent.putData("reason", "not compatible");
            usageEvent.send();
        }
    }
}
