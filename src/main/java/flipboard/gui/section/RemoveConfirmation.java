/*
 * Dialog listener for the remove-contributor confirmation, holding the contributor to remove and
 * the click listener that created it.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.Comment;
import flipboard.service.FlipboardManager;

final class RemoveConfirmation extends DialogListenerDelegate {
    final Comment contributor;
    final RemoveContributorListener parent;

    RemoveConfirmation(RemoveContributorListener parent, Comment comment) {
        this.parent = parent;
        this.contributor = comment;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialogFragment) {
        // Sends the removal request with the section id and the contributor's user id when the
        // dialog calls onAttach; RemoveContributorCallback handles the result.
        FlipboardManager.instance.removeContributor(this.parent.adapter.fragment.section.getSectionId(), this.contributor.userId, new RemoveContributorCallback(this));
    }
}
