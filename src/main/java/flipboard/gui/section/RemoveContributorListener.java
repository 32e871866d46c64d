/*
 * Shared click listener for the remove buttons in the contributors list. It reads the contributor
 * from the clicked button's tag and shows a confirmation dialog naming that contributor, with a
 * RemoveConfirmation set as the dialog's listener.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.Comment;
import flipboard.util.StringUtil;

final class RemoveContributorListener implements View.OnClickListener {
    final ContributorsAdapter adapter;
    final ContributorsFragment fragment;

    RemoveContributorListener(ContributorsAdapter adapter, ContributorsFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the Comment that ContributorsAdapter.getView set on this row's button.
        Comment contributor = (Comment) v.getTag();
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setMessage(StringUtil.format(FlipboardApplication.sInstance.getString(StringIds.remove_contributor_confirm_format), contributor.title));
        alertDialog.setPositiveText(StringIds.remove);
        alertDialog.setNegativeText(StringIds.cancel_button);
        alertDialog.setListener(new RemoveConfirmation(this, contributor));
        alertDialog.show(this.adapter.fragment.getFragmentManager(), "remove_contributor_confirm");
    }
}
