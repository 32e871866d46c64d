package flipboard.gui;

import flipboard.gui.dialog.DialogListenerDelegate;

final class RemoveCommentDialogCallback extends DialogListenerDelegate {
    final CommentaryRemoveMenuListener parent;

    RemoveCommentDialogCallback(CommentaryRemoveMenuListener paramCommentaryRemoveMenuListener) {
        this.parent = paramCommentaryRemoveMenuListener;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialog) {
        CommentaryList.removeComment(this.parent.commentary, this.parent.item);
    }
}
