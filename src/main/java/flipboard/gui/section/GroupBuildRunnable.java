/*
 * Turns pending feed items into page groups and their layouts, then passes them to
 * GroupInsertRunnable on the UI thread for insertion. Items are consumed from the front of the
 * shared items list. Each built group is appended to the shared groups list at once, so the next
 * buildGroup call sees it. A cover page comes first when the section has a cover and no groups
 * exist yet. Unless forceAll is set, each run is capped at batchSize pages, and nothing is built
 * without an activity.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class GroupBuildRunnable implements Runnable {
    final SectionFragment fragment;
    final int batchSize = 5;
    /**
     * Pending items, consumed from index 0 as pages are built; this list is shared with the
     * fragment.
     */
    final ArrayList items;
    /**
     * The fragment's group list; groups are appended here as they are built, before they reach the
     * pager.
     */
    final List groups;
    /**
     * When true, all remaining items are built in one run and the insert task places pages
     * starting at index 0.
     */
    final boolean forceAll;
    /**
     * Read by GroupInsertRunnable to return to the first page after insertion.
     */
    final boolean clearFirst;
    /**
     * Items that GroupInsertRunnable removes once their group has been inserted.
     */
    final List addedGroups;

    GroupBuildRunnable(SectionFragment fragment, ArrayList items, List groups, boolean forceAll, boolean clearFirst, List addedGroups) {
        this.fragment = fragment;
        this.items = items;
        this.groups = groups;
        this.forceAll = forceAll;
        this.clearFirst = clearFirst;
        this.addedGroups = addedGroups;
    }

    @Override
    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            List<Group> newGroups = new ArrayList(this.batchSize);
            LinkedList newViews = new LinkedList();
            FlipboardManager.instance.getConfig();
            // Sticky items are sorted before the front of the list is read.
            this.fragment.sortStickyItems(this.items);
            // Only the first build of a section gets a cover page. The cover item is kept as
            // backupItem and removed from the pending items, so it is not laid out a second time.
            if (this.fragment.section.hasCoverItem() && this.groups.isEmpty()) {
                this.fragment.backupItem = this.fragment.section.getCoverItem();
                Group coverGroup = new Group(this.fragment.section, this.fragment.getBackupCategory(), this.fragment.backupItem, true);
                this.items.remove(this.fragment.backupItem);
                SectionPageLayout coverPage = this.fragment.createPage(this.fragment.getActivity(), coverGroup);
                if (this.fragment.section.isPublic()) {
                    coverPage.enableMenuItem();
                }
                coverPage.updateMenuForSection(this.fragment.section);
                newGroups.add(coverGroup);
                this.groups.add(coverGroup);
                newViews.add(coverPage);
            }
            // The loop runs while i is below batchSize, or with no limit under forceAll, and stops
            // when items run out or buildGroup returns null. Example: batchSize 5 with 12 plain
            // items and no forceAll builds at most 5 pages.
            for (int i = 0; i < this.batchSize || this.forceAll; i++) {
                if (this.items.isEmpty()) {
                    break;
                }
                List<Group> subGroups;
                // A null front item, or one that is not a group, goes through buildGroup with the
                // whole items list. The long-layout flag is set for long sections or when more
                // than 25 items are pending.
                if (this.items.get(0) == null || !((FeedItem2) this.items.get(0)).isGroup()) {
                    Group sgroup = this.fragment.buildGroup(this.items, this.groups, this.fragment.getPagerWidth(), this.fragment.getPagerHeight(), !this.fragment.section.isEndOfFeed() || this.items.size() > 25, false);
                    // A null group ends this batch early.
                    if (sgroup == null) {
                        break;
                    }
                    newGroups.add(sgroup);
                    this.groups.add(sgroup);
                    newViews.add(this.fragment.createPage(activity, sgroup));
                } else {
                    // A group item expands into several pages, and each page counts toward the
                    // batch. Example: at i = 1 with 3 subgroups, i becomes 4 and the loop
                    // increment makes it 5, which ends the batch. The item is removed whether or
                    // not it produced pages.
                    subGroups = this.fragment.buildGroupsForItem((FeedItem2) this.items.get(0), this.groups);
                    if (!(subGroups == null || subGroups.isEmpty())) {
                        this.groups.addAll(subGroups);
                        newGroups.addAll(subGroups);
                        for (Group subGroup : subGroups) {
                            newViews.add(this.fragment.createPage(activity, subGroup));
                        }
                        i += subGroups.size();
                    }
                    this.items.remove(0);
                }
            }
            // newGroups and newViews are filled in matching order, which the insert task relies on
            // when it pairs them.
            FlipboardManager.instance.postToUiThread(new GroupInsertRunnable(this, newGroups, newViews));
        }
    }
}
