/*
 * Dialog choice handler for the section tablet screen: the dialog and choice index are ignored,
 * and any choice starts DebugLayoutActivity on top of the section activity.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.gui.dialog.DialogListenerDelegate;

final class DebugLayoutOpener extends DialogListenerDelegate {
    final SectionTabletActivity activity;

    DebugLayoutOpener(SectionTabletActivity sectionTabletActivity) {
        this.activity = sectionTabletActivity;
    }

    @Override // flipboard.gui.dialog.DialogListenerDelegate
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, DebugLayoutActivity.class));
    }
}
