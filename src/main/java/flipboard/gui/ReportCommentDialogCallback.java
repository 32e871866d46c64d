/*
 * Dialog callback that flags the reported comment, then removes from the container the view of
 * every comment by the same author.
 */
package flipboard.gui;

import android.view.ViewGroup;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;

import java.util.Iterator;

final class ReportCommentDialogCallback extends DialogListenerDelegate {
    final CommentaryReportMenuListener parent;

    ReportCommentDialogCallback(CommentaryReportMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialog) {
        CommentaryList.flagComment(this.parent.commentary, this.parent.item, "reportComment");
        // With no state there is nothing to hide, but the flag call above has already been made.
        CommentaryItem commentaryState = this.parent.commentary.item.state;
        if (commentaryState != null) {
            Iterator iterator = commentaryState.comments.iterator();
            while (true) {
                if (!(iterator.hasNext()))
                    return;
                Comment comment = (Comment) iterator.next();
                // Skips null entries, entries whose type is not "comment", and comments by other
                // authors. The author match uses the reported item's subtitle, which
                // CommentaryItem fills from authorUsername.
                if ((comment == null)
                        || (!comment.type.equals("comment"))
                        || (!comment.authorUsername.equals(this.parent.item.subtitle)))
                    continue;

                ViewGroup viewGroup =  this.parent.container;
                // Views are found by a tag equal to the comment id, so every matching comment by
                // that author leaves the container, not only the reported one.
                viewGroup.removeView(viewGroup.findViewWithTag(comment.id));
            }
        }
    }
}
