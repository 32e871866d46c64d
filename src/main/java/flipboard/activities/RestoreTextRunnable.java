package flipboard.activities;

final class RestoreTextRunnable implements Runnable {
    final SubmitCallback parent;

    RestoreTextRunnable(SubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.activity.secondaryItem.removeComment(this.parent.pendingItem);
        this.parent.parent.activity.commentEditText.setText(this.parent.pendingItem.text);
        this.parent.parent.activity.commentEditText.setSelection(this.parent.parent.activity.commentEditText.getText().length());
    }
}
