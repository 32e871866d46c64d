/*
 * Runs on the UI thread to place the pages built by GroupBuildRunnable into the pager and the
 * fragment's groups. With no flip animation running, all pages go in at once. During an animation
 * it inserts at most one page per pass, only while the last page is shown, and reposts itself
 * every 200 ms until none remain. Afterwards it clears the loading flag, optionally returns to
 * page 0, tries an ad page, and adds an empty page or profile header where the section has nothing
 * to show.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlippingContainer;
import flipboard.util.Logger;

import java.util.LinkedList;
import java.util.List;

final class GroupInsertRunnable implements Runnable {
    final GroupBuildRunnable buildTask;
    /**
     * Pending groups; during an animation, entries are removed one by one as they are inserted.
     */
    final List<Group> groups;
    /**
     * Layouts in the same order as groups; removeFirst pairs each layout with its group.
     */
    final LinkedList<SectionPageLayout> views;
    /**
     * The next pager index to insert at; it advances by one per page and persists across reposts.
     */
    int index;

    GroupInsertRunnable(GroupBuildRunnable groupBuildRunnable, List<Group> groups, LinkedList<SectionPageLayout> views) {
        this.buildTask = groupBuildRunnable;
        this.groups = groups;
        this.views = views;
        // With forceAll, pages go in from index 0, ahead of existing pages; otherwise they are
        // appended after the fragment's current groups. Example: with 8 existing groups, inserting
        // starts at index 8.
        this.index = groupBuildRunnable.forceAll ? 0 : this.buildTask.fragment.groups.size();
    }

    @Override
    public final void run() {
        DetailPagerView pager = this.buildTask.fragment.getPagerView();
        if (pager != null) {
            if (!this.groups.isEmpty()) {
                // With no animation running, the pager can be changed in one pass.
                if (pager.getRunningAnimationCount() <= 0) {
                    for (Group group : this.groups) {
                        SectionPageLayout page = this.views.removeFirst();
                        prepareView(pager, this.index, page);
                        // The layout goes into the pager before the group is added to the
                        // fragment, and both use the same index.
                        this.buildTask.fragment.addGroup(this.index, group, this.buildTask.forceAll);
                        removeGroupItems(group);
                        this.index++;
                    }
                    // The scrubber's page count follows the fragment's total group count after the
                    // batch.
                    this.buildTask.fragment.scrubberSetPageCount(this.buildTask.fragment.groups.size());
                    // Pages were placed ahead of the current one, so the current index moves
                    // forward by the batch size to stay on the same page. Example: index 2 plus 3
                    // new pages gives 5.
                    if (this.buildTask.forceAll) {
                        this.buildTask.fragment.currentViewIndex += this.groups.size();
                        this.buildTask.fragment.scrubberSetPosition(this.buildTask.fragment.currentViewIndex);
                    }
                    // Every flippable view is marked dirty so its texture is redrawn after the
                    // pages shift.
                    for (FlippingContainer fc : pager.getFlippableViews()) {
                        fc.markDirty();
                    }
                    pager.postTextureUpdate(0);
                } else {
                    // While animating, insert one page at a time once the last page is shown
                    if (pager.getCurrentPage() == pager.getPageCount() - 1) {
                        // Only the first pending page is inserted on this pass; the rest wait for
                        // later passes.
                        SectionPageLayout page = this.views.removeFirst();
                        prepareView(pager, this.index, page);
                        Group group = this.groups.remove(0);
                        this.buildTask.fragment.addGroup(this.index, group, this.buildTask.forceAll);
                        removeGroupItems(group);
                        this.index++;
                        this.buildTask.fragment.scrubberSetPageCount(this.buildTask.fragment.groups.size());
                        if (this.buildTask.forceAll) {
                            this.buildTask.fragment.currentViewIndex += 1;
                            this.buildTask.fragment.scrubberSetPosition(this.buildTask.fragment.currentViewIndex);
                        }
                        for (FlippingContainer fc : pager.getFlippableViews()) {
                            fc.markDirty();
                        }
                        pager.postTextureUpdate(200);
                    }
                    // The task reposts itself after 200 ms whether or not a page was inserted. The
                    // wrap-up steps below therefore run only on a pass with no animation, or once
                    // the group list is empty.
                    FlipboardManager.instance.postDelayed(200L, this);
                    return;
                }
            }
            // getAndSet clears the fragment's loading flag, and a warning is logged if the flag
            // was already false.
            if (!this.buildTask.fragment.pageLoadingFlag.getAndSet(false)) {
                Logger.mainLogger.warn("Oops: just done updating, but according to the boolean we weren't updating at all.", new Object[0]);
            }
            // A rebuild that cleared first returns both the pager and the fragment's index to page
            // 0.
            if (this.buildTask.clearFirst) {
                pager.flipToFirstPage();
                this.buildTask.fragment.setCurrentViewIndex(0);
            }
            this.buildTask.fragment.tryCreateAndInsertAdPage();
            // With fewer than 50 feed items and more still fetchable, showScrubberOrEmpty is
            // called.
            if (this.buildTask.fragment.feedItems.size() < 50 && !this.buildTask.fragment.section.isEndOfFeed() && this.buildTask.fragment.section.fetchMore(false)) {
                this.buildTask.fragment.showScrubberOrEmpty();
            }
            // An empty page is appended while the section is still updating, or after a pending
            // refresh finds the section exhausted with no items. It is skipped when the last
            // flippable view has no child or an ad page is displayed, and ad pages are cleared
            // before it is added.
            if ((this.buildTask.fragment.section.updating || (this.buildTask.fragment.isRefreshing && this.buildTask.fragment.section.isEndOfFeed() && this.buildTask.fragment.feedItems.isEmpty())) && this.buildTask.fragment.pagerView != null && this.buildTask.fragment.pagerView.getFlippableViews() != null && ((FlippingContainer) this.buildTask.fragment.pagerView.getFlippableViews().get(this.buildTask.fragment.pagerView.getFlippableViews().size() - 1)).getChild() != null && !this.buildTask.fragment.isAdPageDisplayed) {
                this.buildTask.fragment.clearAdPagesAndReinitAds();
                SectionFragment fragment = this.buildTask.fragment;
                SectionPageLayout page = SectionFragment.createLoadingPage(this.buildTask.fragment.pagerView.getContext());
                page.bindSection(fragment.section);
                page.setScrubber(fragment.scrubber);
                this.buildTask.fragment.pagerView.appendFlippableView(page);
            }
            // When there are no groups at all, a profile section gets a ProfileHeaderView posted
            // to replace the first page, unless isChinaBuild is set. Any other case with an
            // empty-state view loads its next page.
            if (this.buildTask.fragment.groups.isEmpty() && this.buildTask.fragment.emptyStateView != null) {
                if ("profile".equals(this.buildTask.fragment.section.getMetaType()) && !FlipboardManager.isChinaBuild) {
                    ProfileHeaderView header = new ProfileHeaderView(this.buildTask.fragment.getActivity());
                    FlipboardManager.instance.postToUiThread(new ShowProfileHeaderRunnable(this, header));
                    return;
                }
                this.buildTask.fragment.emptyStateView.loadNextPage();
            }
        }
    }

    /**
     * Runs on the UI thread; checkUiThread receives a label naming this operation.
     */
    private void removeGroupItems(Group group) {
        this.buildTask.fragment.sectionRestorer.checkUiThread("SectionFragment:removeItemsForGroup");
        // Groups without a franchise item remove each of their items, and a "list" item removes
        // its subitems instead of itself.
        if (group.franchise == null || group.franchise.item == null) {
            for (FeedItem2 item : group.items) {
                if ("list".equals(item.type)) {
                    this.buildTask.addedGroups.removeAll(item.subItems);
                } else {
                    this.buildTask.addedGroups.remove(item);
                }
            }
            return;
        }
        // A franchise group removes only its franchise item.
        this.buildTask.addedGroups.remove(group.franchise.item);
    }

    private void prepareView(DetailPagerView pagerView, int index, SectionPageLayout page) {
        // The page gets its scrubber, shadow setting, section and bound items before it is
        // inserted into the pager at the given index.
        page.setScrubber(this.buildTask.fragment.scrubber);
        page.setShowShadow(this.buildTask.fragment.launchedFromSamsung);
        page.bindSection(this.buildTask.fragment.section);
        page.bindItems();
        pagerView.insertFlippableView(index, page);
    }
}
