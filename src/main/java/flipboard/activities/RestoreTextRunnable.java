/*
 * Undoes a comment that was added before the server replied, when login is needed. It removes the
 * pending comment, puts its text back in the edit box and places the cursor at the end.
 */
package flipboard.activities;

final class RestoreTextRunnable implements Runnable {
    final SubmitCallback parent;

    RestoreTextRunnable(SubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.fragment.secondaryItem.removeComment(this.parent.pendingItem);
        this.parent.parent.fragment.commentEditText.setText(this.parent.pendingItem.text);
        this.parent.parent.fragment.commentEditText.setSelection(this.parent.parent.fragment.commentEditText.getText().length());
    }
}
