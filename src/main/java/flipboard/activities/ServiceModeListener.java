/*
 * Maps the mobile data dialog's rows to NetworkManager settings. Row 0 is "enabled", row 1 is
 * "ondemand" and row 2 is "disabled".
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.io.NetworkManager;

final class ServiceModeListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ServiceModeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any other index matches no case, so the setting stays as it was while the dialog still
        // closes and the list still refreshes.
        switch (i) {
            case 0:
                NetworkManager.instance.setMobileDataSetting("enabled");
                break;
            case 1:
                NetworkManager.instance.setMobileDataSetting("ondemand");
                break;
            case 2:
                NetworkManager.instance.setMobileDataSetting("disabled");
                break;
        }
        this.activity.dismissDialogSafely(dialogInterface);
        // Uses notifyDataSetInvalidated, where the other listeners here call notifyDataSetChanged.
        this.activity.adapter.notifyDataSetInvalidated();
    }
}
