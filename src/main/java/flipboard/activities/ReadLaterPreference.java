/*
 * Settings row for read-later services. It opens ReadLaterActivity when selected. Its subtitle
 * names each read-later service that the current user has an account for, or a "none" string when
 * there is none.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class ReadLaterPreference extends SettingItem {
    final SettingsActivity activity;

    ReadLaterPreference(SettingsActivity settingsActivity, String str) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
    }

    @Override
    final String getSubtitle() {
        User currentUser = this.activity.service.getCurrentUser();
        StringBuilder stringBuilder = new StringBuilder();
        // list the read-later services the user has an account for
        for (ServiceConfig serviceConfig : FlipboardManager.instance.getReadLaterServices()) {
            // An account counts when the user has one whose name matches the service's
            // fallbackName; the label shown, though, comes from getId2().
            if (currentUser.findAccountByName(serviceConfig.fallbackName) != null) {
                if (stringBuilder.length() > 0) {
                    // The separator goes only between entries, so two matches give "a, b" with no
                    // trailing comma.
                    stringBuilder.append(", ");
                }
                stringBuilder.append(serviceConfig.getId2());
            }
        }
        if (stringBuilder.length() == 0) {
            // Reached when no service matched or the service list is empty.
            stringBuilder.append(this.activity.getResources().getString(StringIds.read_later_none));
        }
        return stringBuilder.toString();
    }

    @Override
    public final void onSelected() {
        this.activity.startActivity(new Intent(this.activity, ReadLaterActivity.class));
    }
}
