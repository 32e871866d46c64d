/*
 * Reports a failed URL reservation on the UI thread. It hides the link spinner and shows an error
 * dialog tagged "error".
 */
package flipboard.activities;

import android.support.v4.app.FragmentManager;
import android.view.View;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class ShowErrorDialogRunnable implements Runnable {

    final ReserveUrlCallback parent;

    ShowErrorDialogRunnable(ReserveUrlCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        View view = parent.composeFragment.getView();
        // The spinner is hidden only when the fragment still has a view. The dialog is built
        // either way.
        if (view != null) {
            view.findViewById(Ids.linkProgress).setVisibility(View.GONE);
        }
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setTitle(StringIds.reserveUrlErrorTitle);
        alertDialog.setMessage(StringIds.reserveUrlErrorMessage);
        alertDialog.setPositiveText(StringIds.ok_button);
        FragmentManager fragmentManager = parent.composeFragment.getFragmentManager();
        // getFragmentManager() is null once the fragment is detached. In that case the dialog is
        // dropped instead of shown.
        if (fragmentManager != null) {
            alertDialog.show(fragmentManager, "error");
        }
    }

}
