/*
 * Handles a choice from an item menu shown over a flip view. Choices 0 to 4 act on the current
 * group: rebuild it from its items after the earlier groups, print layout scores for the tapped
 * item, force a relayout of the current page, pick an image layout through a second dialog, or
 * check for duplicate pages. Any other choice opens the regular item menu for the tapped item.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.gui.anim.FlipView;
import flipboard.gui.item.Bindable;
import flipboard.model.FeedItem2;
import flipboard.util.AndroidUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ItemMenuDialogListener extends DialogListenerDelegate {
    final FlipView flipView;
    final View itemView;
    final SectionFragment fragment;

    ItemMenuDialogListener(SectionFragment fragment, FlipView flipView, View itemView) {
        this.fragment = fragment;
        this.flipView = flipView;
        this.itemView = itemView;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        // The flip view's current page index is used directly as the group index, so pages and
        // groups must line up.
        int groupIndex = this.flipView.getCurrentPage();
        Group group = (Group) this.fragment.groups.get(groupIndex);
        if (which == 0) {
            // The groups before the current one are passed as context; on the first page an empty
            // list is passed. subList is a view backed by the fragment's groups list.
            List<Group> previousGroups = groupIndex > 0 ? this.fragment.groups.subList(0, groupIndex) : Collections.EMPTY_LIST;
            this.fragment.buildGroup(new ArrayList(group.items), previousGroups, this.fragment.getPagerWidth(), this.fragment.getPagerHeight(), true, false);
        } else if (which == 1) {
            // The tagged item must be in the current group, because its position selects the
            // matching template block.
            FeedItem2 tag = (FeedItem2) this.itemView.getTag();
            int index = group.items.indexOf(tag);
            // Prints the item's score for its current template block and for the first block of
            // the backup category, so the two can be compared.
            System.out.println("current score: " + Group.scoreItem(this.flipView.getWidth(), this.flipView.getHeight(), group.template.getBlocks(true).get(index), this.fragment.section, tag, true));
            System.out.println("1up score: " + Group.scoreItem(this.flipView.getWidth(), this.flipView.getHeight(), this.fragment.getBackupCategory().getBlocks(true).get(0), this.fragment.section, tag, true));
        } else if (which == 2) {
            // Marks the container and each child as needing layout, then requests layout and a
            // redraw so that everything is remeasured.
            ViewGroup container = (ViewGroup) this.flipView.getCurrentView();
            container.forceLayout();
            AndroidUtil.forEachChildView(container, new ForceLayoutCallback(this));
            container.requestLayout();
            container.invalidate();
        } else if (which == 3) {
            AlertDialogFragment layoutDialog = new AlertDialogFragment();
            layoutDialog.setCharItems("Image top", "Image right", "Full bleed", "No Image", "Reset");
            layoutDialog.setListener(new LayoutPickDialogListener(this));
            layoutDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "debug_pick_layout");
        } else if (which == 4) {
            SectionFragment.checkDuplicatePages(this.fragment);
        } else {
            // Choices above 4 or below 0 land here, and the item view must be Bindable.
            SocialHelper.showItemMenu((FlipboardActivity) this.fragment.getActivity(), this.fragment.section, ((Bindable) this.itemView).getItem());
        }
    }
}
