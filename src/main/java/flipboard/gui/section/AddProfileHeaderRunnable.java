/*
 * Binds a profile header to the fragment's section and swaps it in for the pager's first flippable
 * view. It is posted when a profile section's update ends with no item list. If the pager is gone
 * by the time it runs, the header is dropped unbound.
 */
package flipboard.gui.section;

import flipboard.gui.anim.DetailPagerView;

final class AddProfileHeaderRunnable implements Runnable {
    final SectionEventListener listener;
    final ProfileHeaderView header;

    AddProfileHeaderRunnable(SectionEventListener sectionEventListener, ProfileHeaderView profileHeaderView) {
        this.listener = sectionEventListener;
        this.header = profileHeaderView;
    }

    @Override
    public final void run() {
        DetailPagerView view = this.listener.section.getPagerView();
        if (view != null) {
            this.header.bindSection(this.listener.section.section);
            view.replaceFirstFlippableView(this.header);
        }
    }
}
