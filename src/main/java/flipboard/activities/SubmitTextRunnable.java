/*
 * Posts the text in the comment box. It first adds the text to the secondary item as a pending
 * comment, then sends it through the base manager with a SubmitCallback that holds that comment,
 * and finally clears the box.
 */
package flipboard.activities;

import flipboard.model.Comment;

final class SubmitTextRunnable implements Runnable {
    final SocialCardFragment fragment;

    SubmitTextRunnable(SocialCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Skipped when the fragment has no view.
        if (this.fragment.getView() != null) {
            Comment newComment = this.fragment.secondaryItem.addComment(String.valueOf(this.fragment.commentEditText.getText()));
            this.fragment.flipboardManager.getBaseManager().addComment(this.fragment.flipboardManager.getCurrentUser(), this.fragment.socialCard, this.fragment.secondaryItem, String.valueOf(this.fragment.commentEditText.getText()), new SubmitCallback(this, newComment));
            // Cleared only after the text has been read for both the local comment and the
            // request.
            this.fragment.commentEditText.setText("");
        }
    }
}
