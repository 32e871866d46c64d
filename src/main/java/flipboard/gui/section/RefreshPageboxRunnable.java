/*
 * Refreshes sidebar (pagebox) content after new sidebar data arrives. Each page first updates its
 * overlay visibility. The fragment's sidebarGroups is then rebuilt from the section's groups,
 * keeping only those whose layout no existing page's pagebox matches, and the result is checked
 * for duplicates. Nothing happens when the pager is gone.
 */
package flipboard.gui.section;

import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlippingContainer;
import flipboard.model.ItemContainer;

final class RefreshPageboxRunnable implements Runnable {
    final SectionEventListener listener;

    RefreshPageboxRunnable(SectionEventListener sectionEventListener) {
        this.listener = sectionEventListener;
    }

    @Override
    public final void run() {
        DetailPagerView view = this.listener.section.getPagerView();
        if (view != null) {
            // Every flippable view's child is cast to SectionPageLayout.
            for (FlippingContainer c : view.getFlippableViews()) {
                ((SectionPageLayout) c.getChild()).updateOverlayVisibility();
            }
            this.listener.section.sidebarGroups.clear();
            // Keep only the sidebar groups that no page already shows
            for (ItemContainer group : this.listener.section.section.getSidebarGroups()) {
                boolean sidebarFound = false;
                // The search stops at the first page whose pagebox has the same layout. Example: a
                // section group matching page 2's pagebox is left out of sidebarGroups.
                for (int pageIndex = 0; pageIndex < this.listener.section.groups.size() && !sidebarFound; pageIndex++) {
                    Group page = (Group) this.listener.section.groups.get(pageIndex);
                    if (!(page.pagebox == null || !page.pagebox.isSameLayout(group))) {
                        sidebarFound = true;
                    }
                }
                if (!sidebarFound) {
                    this.listener.section.sidebarGroups.add(group);
                }
            }
            this.listener.section.checkDuplicateSidebarGroups(this.listener.section.sidebarGroups, "pageboxGrid");
        }
    }
}
