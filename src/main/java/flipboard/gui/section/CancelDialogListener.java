/*
 * Responds to a dialog's cancel event by calling dismiss() on the dialog fragment it receives, and does
 * nothing else.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.DialogListenerDelegate;

final class CancelDialogListener extends DialogListenerDelegate {
    final SectionFragment fragment;

    CancelDialogListener(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final void onCancel(android.support.v4.app.DialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }
}
