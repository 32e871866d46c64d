/*
 * Menu click handler that shows a confirmation dialog for flagging a comment.
 * ReportCommentDialogCallback reads the commentary, item and container kept here to flag the
 * comment and remove matching views.
 */
package flipboard.gui;

import android.view.MenuItem;
import android.view.ViewGroup;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class CommentaryReportMenuListener implements MenuItem.OnMenuItemClickListener {
    final CommentaryList commentary;
    final CommentaryItem item;
    /**
     * The view group whose comment views the callback finds by tag and removes.
     */
    final ViewGroup container;

    CommentaryReportMenuListener(CommentaryList commentary, CommentaryItem item
            , ViewGroup container) {
        this.commentary = commentary;
        this.item = item;
        this.container = container;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AlertDialogFragment  dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.flag_comment_title);
        dialog.setMessage(StringIds.flag_comment_message);
        dialog.setNegativeText(StringIds.cancel_button);
        dialog.setPositiveText(StringIds.flag_comment_confirm);
        dialog.setListener(new ReportCommentDialogCallback(this));
        // Shown under the tag "flag"; returning true marks the menu click as handled.
        dialog.show(this.commentary.activity.getSupportFragmentManager(),"flag");

        return true;
    }
}
