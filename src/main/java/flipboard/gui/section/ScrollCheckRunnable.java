/*
 * Runs after a scroll. It loads more pages when the reader nears the end, then, if there is an ad
 * manager, continues in the background with a ScrollFollowupRunnable.
 */
package flipboard.gui.section;

final class ScrollCheckRunnable implements Runnable {
    final int offset;
    final SectionFragment fragment;
    final int pos;

    ScrollCheckRunnable(SectionFragment fragment, int pos, int offset) {
        this.fragment = fragment;
        this.pos = pos;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // Near the end means within five groups of it: with 20 groups, a current page of 15 or
        // more calls addPages(false).
        if (this.fragment.getView() != null && this.fragment.getPagerView().getCurrentPage() >= this.fragment.groups.size() - 5) {
            this.fragment.addPages(false);
        }
        if (this.fragment.adManager != null) {
            this.fragment.sectionRestorer.postToBackground(new ScrollFollowupRunnable(this));
        }
    }
}
