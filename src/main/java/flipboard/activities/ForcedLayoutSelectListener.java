/*
 * Receives the position chosen in the forced layout dialog and sets the static
 * SettingsActivity.pageLayout to match.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.DialogListenerDelegate;

final class ForcedLayoutSelectListener extends DialogListenerDelegate {
    final ForcedLayoutPreference preference;

    ForcedLayoutSelectListener(ForcedLayoutPreference forcedLayoutPreference) {
        this.preference = forcedLayoutPreference;
    }

    @Override
    public final void onChoice(DialogFragment dialog, int i) {
        // The base delegate handles the choice first, before the static field changes.
        super.onChoice(dialog, i);
        // index 0 is the "Not forced" entry; the rest map onto the layout list
        if (i == 0) {
            SettingsActivity.pageLayout = null;
        } else {
            // For example, position 2 selects layouts.get(1), the second layout, which is the same
            // order ForcedLayoutPreference used to build the items.
            SettingsActivity.pageLayout = FlipboardApplication.sInstance.layouts.get(i - 1);
        }
    }
}
