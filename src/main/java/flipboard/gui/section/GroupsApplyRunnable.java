/*
 * Second half of page building. On the UI thread it gives each prebuilt page the scrubber, shadow
 * setting and section, binds its items, and inserts it into the pager. It does nothing if the
 * pager is gone.
 */
package flipboard.gui.section;

import flipboard.gui.anim.DetailPagerView;

import java.util.List;

final class GroupsApplyRunnable implements Runnable {
    final List newPages;
    final GroupsBuilderRunnable builder;

    GroupsApplyRunnable(GroupsBuilderRunnable builder, List newPages) {
        this.builder = builder;
        this.newPages = newPages;
    }

    @Override
    public final void run() {
        DetailPagerView pager = this.builder.fragment.getPagerView();
        if (pager != null) {
            // From adIndex onward, every page is inserted one position later. For example, adIndex
            // 2 puts pages 0 and 1 at 0 and 1, and page 2 at 3.
            int offset = 0;
            for (int i = 0; i < this.newPages.size(); i++) {
                if (i == this.builder.adIndex) {
                    offset = 1;
                }
                SectionPageLayout page = (SectionPageLayout) this.newPages.get(i);
                // Data pages get no scrubber.
                if (!(page instanceof DataSectionView)) {
                    page.setScrubber(this.builder.fragment.scrubber);
                }
                page.setShowShadow(this.builder.fragment.launchedFromSamsung);
                page.bindSection(this.builder.fragment.section);
                page.bindItems();
                pager.insertFlippableView(i + offset, page);
            }
        }
    }
}
