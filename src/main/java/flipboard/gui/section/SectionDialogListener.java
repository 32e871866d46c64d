/*
 * When the dialog is cancelled, it saves the current user through the sectionRestorer before
 * telling the fragment that the section was closed.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.DialogListenerDelegate;

final class SectionDialogListener extends DialogListenerDelegate {
    final SectionFragment fragment;

    SectionDialogListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(android.support.v4.app.DialogFragment dialog) {
        this.fragment.sectionRestorer.saveUser(this.fragment.sectionRestorer.getCurrentUser());
        this.fragment.onSectionClosed();
    }
}
