/*
 * Caches a settings row's label and check box so recycled rows skip findViewById; the byte
 * parameter only selects the package-visible constructor.
 */
package flipboard.activities;

import android.widget.CheckBox;

import flipboard.gui.FLLabelTextView;

final class NotificationViewHolder {
    final NotificationSettingsActivity activity;
    CheckBox checkBox;
    FLLabelTextView label;

    private NotificationViewHolder(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    NotificationViewHolder(NotificationSettingsActivity activity, byte b) {
        this(activity);
    }
}
