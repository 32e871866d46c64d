package flipboard.activities;

final class ReloadRunnable implements Runnable {
    final SubmitCallback parent;

    ReloadRunnable(SubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.activity.commentaryList.bindCommentary(this.parent.parent.activity.socialCard, this.parent.parent.activity.section, this.parent.parent.activity.secondaryItem);
    }
}
