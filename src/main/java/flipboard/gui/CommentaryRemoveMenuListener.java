/*
 * Menu click handler that asks for confirmation before a comment is removed. The dialog's
 * callback, RemoveCommentDialogCallback, reads this listener's commentary and item to carry out
 * the removal.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class CommentaryRemoveMenuListener implements MenuItem.OnMenuItemClickListener {
    final CommentaryList commentary;
    final CommentaryItem item;

    CommentaryRemoveMenuListener(CommentaryList commentary, CommentaryItem item) {
        this.commentary = commentary;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AlertDialogFragment  dialog = new AlertDialogFragment ();
        dialog.setTitle(StringIds.remove_comment_title);
        dialog.setMessage(StringIds.remove_comment_message);
        dialog.setPositiveText(StringIds.remove);
        dialog.setNegativeText(StringIds.cancel_button);
        dialog.setListener(new RemoveCommentDialogCallback(this));
        // Shown through the activity's support fragment manager under the tag "remove_comment".
        // Returning true marks the menu click as handled.
        dialog.show(this.commentary.activity.getSupportFragmentManager(),"remove_comment");
        return true;
    }
}
