package flipboard.activities;

import flipboard.model.Comment;

final class SubmitTextRunnable implements Runnable {
    final SocialCardFragment activity;

    SubmitTextRunnable(SocialCardFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.getView() != null) {
            Comment newComment = this.activity.secondaryItem.addComment(String.valueOf(this.activity.commentEditText.getText()));
            this.activity.flipboardManager.getBaseManager().addComment(this.activity.flipboardManager.getCurrentUser(), this.activity.socialCard, this.activity.secondaryItem, String.valueOf(this.activity.commentEditText.getText()), new SubmitCallback(this, newComment));
            this.activity.commentEditText.setText("");
        }
    }
}
