/*
 * Dialog callback that removes the parent listener's comment from the commentary when the dialog
 * delegate calls its onAttach hook.
 */
package flipboard.gui;

import flipboard.gui.dialog.DialogListenerDelegate;

final class RemoveCommentDialogCallback extends DialogListenerDelegate {
    final CommentaryRemoveMenuListener parent;

    RemoveCommentDialogCallback(CommentaryRemoveMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialog) {
        CommentaryList.removeComment(this.parent.commentary, this.parent.item);
    }
}
