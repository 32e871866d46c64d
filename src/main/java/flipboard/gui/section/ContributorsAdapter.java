/*
 * Feeds the contributors dialog's list with an owner header, the section owner, a contributors
 * header and then every contributor of the section. Header entries are Comment objects whose type
 * is "header"; they get their own view type, cannot be clicked and show only a title. Contributor
 * rows show name, username and avatar, plus a remove button wired to one shared click listener
 * that reads the row's Comment from the button's tag.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.Comment;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

final class ContributorsAdapter extends BaseAdapter {
    final ContributorsFragment fragment;
    private final Comment headerEntry;
    /**
     * Index 0 and 2 are headers, index 1 is the owner and index 3 onward the contributors;
     * RemoveContributorCallback removes entries from this list directly before the list is
     * refreshed.
     */
    List<Comment> items;
    private View.OnClickListener clickListener;

    public ContributorsAdapter(ContributorsFragment fragment) {
        this.fragment = fragment;
        // Capacity covers the contributors plus the three leading entries.
        this.items = new ArrayList<>(fragment.section.contributors.size() + 3);
        Comment header = new Comment();
        header.type = "header";
        header.title = FlipboardApplication.sInstance.getString(StringIds.owner_header);
        this.items.add(header);
        Comment owner = new Comment();
        owner.title = fragment.section.getAuthorName();
        FeedItem2 feedItem = fragment.section.getCoverItem();
        // Without a cover item or its primary item, the owner entry keeps no image and no
        // username.
        if (!(feedItem == null || feedItem.getPrimaryItem() == null)) {
            owner.image = feedItem.getPrimaryItem().thumbInfo;
            owner.authorUsername = feedItem.getPrimaryItem().sourceId;
        }
        this.items.add(owner);
        this.headerEntry = new Comment();
        this.headerEntry.type = "header";
        this.headerEntry.title = StringUtil.format(FlipboardApplication.sInstance.getString(StringIds.contributors_header));
        this.items.add(this.headerEntry);
        this.items.addAll(fragment.section.contributors);
        this.clickListener = new RemoveContributorListener(this, fragment);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    private Comment getEntry(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids shift when an entry is removed.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 1 for headers and 0 for every other entry, matching the two types from
        // getViewTypeCount; a null type counts as a normal row.
        return (getEntry(position).type != null && getEntry(position).type.equals("header")) ? 1 : 0;
    }

    @Override
    public final boolean isEnabled(int position) {
        return getEntry(position).type == null || !getEntry(position).type.equals("header");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Comment item = getEntry(position);
        ContributorViewHolder holder;
        // A new view is built for the entry's view type; a recycled view already carries a holder
        // of the same type, since the list recycles views only within one type.
        if (convertView == null) {
            holder = new ContributorViewHolder(this.fragment, (byte) 0);
            if (getItemViewType(position) == 0) {
                view = View.inflate(parent.getContext(), LayoutRes.contributor_row, null);
                holder.actionView = view.findViewById(Ids.remove_button);
                holder.titleView = (TextSegmentTarget) view.findViewById(Ids.row_title);
                holder.subtitleView = (TextSegmentTarget) view.findViewById(Ids.row_subtitle);
                holder.avatarView = (FLImageView) view.findViewById(Ids.row_avatar);
                // Forces the avatar to a square of contributor_avatar_size pixels and starts it on
                // the placeholder drawable.
                int drawableSize = parent.getContext().getResources().getDimensionPixelSize(DimenRes.contributor_avatar_size);
                ViewGroup.LayoutParams avatarParams = holder.avatarView.getLayoutParams();
                avatarParams.width = drawableSize;
                avatarParams.height = drawableSize;
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.avatarView.setDrawable(parent.getContext().getResources().getDrawable(Drawables.avatar_placeholder));
                // All rows share this one listener; it finds its target through the tag set on the
                // button further down.
                holder.actionView.setOnClickListener(this.clickListener);
                view.findViewById(Ids.row_accessory).setVisibility(View.INVISIBLE);
                ViewGroup container = (ViewGroup) view;
                // The accessory stays in the layout but invisible, keeping its space, while the
                // extra view is removed from the row entirely.
                container.removeView(container.findViewById(Ids.row_extra));
            } else {
                view = View.inflate(parent.getContext(), LayoutRes.list_header, null);
                holder.titleView = (TextSegmentTarget) view.findViewById(Ids.header_title);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContributorViewHolder) convertView.getTag();
        }
        // Header holders have no subtitle, avatar or action view, so the null checks below skip
        // them.
        holder.titleView.setText(item.title);
        if (holder.subtitleView != null) {
            holder.subtitleView.setText(item.authorUsername);
        }
        if (holder.avatarView != null) {
            // Clears the previous image first so a recycled row does not keep another entry's
            // avatar.
            holder.avatarView.clearImage();
            holder.avatarView.setImageSpec(item.image);
        }
        if (holder.actionView != null) {
            // The tag carries this entry to RemoveContributorListener when the button is clicked.
            holder.actionView.setTag(item);
            // Position 1 is the owner, who is never offered for removal; other rows show the
            // button only when the current user owns the section, so a non-owner sees no remove
            // buttons at all.
            if (position == 1 || !this.fragment.section.isOwnedBy(FlipboardManager.instance.getCurrentUser())) {
                holder.actionView.setVisibility(View.GONE);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
