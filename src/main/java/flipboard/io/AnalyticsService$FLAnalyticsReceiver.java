package flipboard.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

/**
 * Receives the Google Analytics referrer broadcast intent.
 */
public class AnalyticsService$FLAnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        if (!prefs.contains("installed_version")) {
            AndroidUtil.applyPreferences(prefs.edit().putString("installed_version", "playStoreInstall"));
        } else {
            //There was a version installed BEFORE this was installed, save that as well.
            AndroidUtil.applyPreferences(prefs.edit().putString("installed_version", StringUtil.format("%s_%s_%s", "playStoreInstall", "overrode", prefs.getString("installed_version", null))));
        }

        if (FlipboardManager.instance != null) {
            FlipboardManager.instance.clearInstalledVersion();
        }

        if (prefs.getInt("analytics_tracker", -1) != 1) {
            try {
                new com.google.android.apps.analytics.AnalyticsReceiver().onReceive(context, intent);
            } catch (Exception ex) {
                Logger.mainLogger.e(ex);
            }
        }
    }
}
