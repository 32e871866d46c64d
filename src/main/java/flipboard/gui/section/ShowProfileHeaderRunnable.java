/*
 * Binds a newly made profile header to the fragment's section and puts it in place of the pager's
 * first flippable view. GroupInsertRunnable posts it when a profile section ends up with no
 * groups.
 */
package flipboard.gui.section;

final class ShowProfileHeaderRunnable implements Runnable {
    final GroupInsertRunnable parent;
    final ProfileHeaderView header;

    ShowProfileHeaderRunnable(GroupInsertRunnable groupInsertRunnable, ProfileHeaderView profileHeaderView) {
        this.parent = groupInsertRunnable;
        this.header = profileHeaderView;
    }

    @Override
    public final void run() {
        this.header.bindSection(this.parent.buildTask.fragment.section);
        this.parent.buildTask.fragment.getPagerView().replaceFirstFlippableView(this.header);
    }
}
