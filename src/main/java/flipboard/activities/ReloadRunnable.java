/*
 * After a comment is accepted, rebinds the fragment's commentary list to its social card, section
 * and secondary item on the UI thread.
 */
package flipboard.activities;

final class ReloadRunnable implements Runnable {
    final SubmitCallback parent;

    ReloadRunnable(SubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.fragment.commentaryList.bindCommentary(this.parent.parent.fragment.socialCard, this.parent.parent.fragment.section, this.parent.parent.fragment.secondaryItem);
    }
}
