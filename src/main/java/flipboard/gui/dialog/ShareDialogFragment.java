/*
 * Dialog fragment whose dialog is a ShareChooser filled from the fragment's arguments, so the
 * share details must be set as arguments before the dialog is created.
 */
package flipboard.gui.dialog;

import android.app.Dialog;

public final class ShareDialogFragment extends BaseDialogFragment {
    // builds the dialog shown by this fragment
    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        ShareChooser dialog = new ShareChooser(getActivity());
        dialog.populateShareTargets(getArguments());
        return dialog;
    }
}
