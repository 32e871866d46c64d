/*
 * Backs the tablet content drawer's category list and drives what the rest of the drawer shows for
 * the chosen category. The constructor registers a ContentDrawerTabletEventListener, which refills
 * items on a top-level invalidation and then reselects through selectItem. Every selection goes
 * through setSelectedPosition. That method detaches the observers left from the previous choice,
 * loads the chosen item's children into the content adapter, and starts a notifications refresh or
 * a friends account load where the row calls for one. It then sets the header title and panel
 * visibility and posts SelectionRestoreRunnable. Header rows (kind 1) use their own layout and
 * cannot be clicked.
 */
package flipboard.activities;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/** Adapter for the section list of the tablet content drawer. */
final class ContentDrawerTabletAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /** The index of the selected option. */
    int selectedPosition;

    /**
     * A drawer activity this adapter is bound to.
     * This is essentially a context for the adapter.
     */
    final ContentDrawerTabletActivity drawerActivity;

    /** Listens for updates of the notifications section while it is shown. */
    flipboard.util.Observer<flipboard.service.Section, flipboard.service.SectionUpdateEvent, Object> sectionUpdateListener;

    int anchorPosition;

    /** Listens for muted author changes while the notifications section is shown. */
    private flipboard.util.Observer<flipboard.service.User, flipboard.service.SyncEvent, Object> muteListener;

    /** The top level items of the drawer. */
    List<FeedItem> items;

    /**
     * Starts with position 1 selected, which setSelectedPosition treats as the profile page; the
     * list stays empty until the event listener delivers top-level items.
     */
    public ContentDrawerTabletAdapter(ContentDrawerTabletActivity drawerActivity) {
        super();
        this.selectedPosition = 1;
        this.items = new ArrayList<>();
        this.drawerActivity = drawerActivity;
        // The listener is kept on the activity so the activity and the dialog helper refer to the
        // same instance.
        drawerActivity.socialListener = new ContentDrawerTabletEventListener(this, drawerActivity);

        drawerActivity.service.getDialogHelper().addListenerAndNotify(drawerActivity.socialListener);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items; the list view only asks for
     * positions below getCount.
     */
    private FeedItem getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * Row titles come from the item's getId2 value, not from its label.
     */
    public final String getItemTitle(int position) {
        return this.getItemAt(position).getId2();
    }

    /**
     * Positions double as ids, so an item's id changes whenever items are reordered or replaced.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Two row layouts: type 1 for header rows and type 0 for section rows, matching
     * getItemViewType.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 1 only for kind-1 items and 0 for everything else; kinds 3 and 6 are tested but
        // end up in the same 0 as the default, and a position at or past the end also gives 0
        // instead of throwing.
        byte result = 0;
        if(position < this.items.size() && !this.items.isEmpty()) {
            int type = this.items.get(position).getKind();
            if(type == 3) {
                result = 0;
            } else if(type == 6) {
                result = 0;
            } else if(type == 1) {
                result = 1;
            } else {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
        // The list view only passes a recycled view from the same view type pool, so the tag cast
        // in each branch matches the holder that branch created.
        FeedItem item = this.items.get(position);
        if(item.getKind() == 1) {
            SectionItemViewHolder itemHolder;
            if(view == null) {
                view = View.inflate(drawerActivity, R.layout.flap_items_content_drawer_tablet_section_item, null);
                itemHolder = new SectionItemViewHolder();
                itemHolder.labelView = (flipboard.gui.TextSegmentTarget)view.findViewById(R.id.content_drawer_tablet_section_item_label);
                view.setTag(itemHolder);
            } else {
                itemHolder = (SectionItemViewHolder)view.getTag();
            }

            // Reset to visible first because a recycled header may have been hidden by the account
            // branch below.
            itemHolder.labelView.setVisibility(View.VISIBLE);

            if(((flipboard.model.LabeledItem)item).caption != null && ((flipboard.model.LabeledItem)item).caption.equalsIgnoreCase(this.drawerActivity.getResources().getString(R.string.content_drawer_section_account))) {
                // This header shows the name of the user's Flipboard account instead of its caption.
                flipboard.service.User user = flipboard.service.FlipboardManager.instance.getCurrentUser();
                boolean hasFlipboardAccount = user.hasAccountNamed("flipboard");
                if(hasFlipboardAccount) {
                    flipboard.service.Account account = user.findAccountByName("flipboard");
                    String name = account.getId2();
                    // Falls back to the account's screen name when getId2 is null or empty; the
                    // chosen name is upper-cased for display.
                    if(name == null || name.length() == 0) {
                        name = account.getScreenName();
                    }

                    itemHolder.labelView.setText(name.toUpperCase());
                }
                else {
                    // Without a Flipboard account the account header's label is hidden rather than
                    // left blank or showing the caption.
                    itemHolder.labelView.setVisibility(View.GONE);
                }
            } else {
                // Every other header shows its idValue upper-cased.
                itemHolder.labelView.setText(((flipboard.model.LabeledItem)item).idValue.toUpperCase());
            }
        } else {
            SectionViewHolder holder;
            if(view == null) {
                view = View.inflate(drawerActivity, R.layout.flap_items_content_drawer_tablet_section, null);
                holder = new SectionViewHolder();
                holder.titleView = (FLTextView)view.findViewById(R.id.content_drawer_tablet_section_title);
                holder.separatorView = view.findViewById(R.id.content_drawer_tablet_section_divider);
                holder.topShadowView = view.findViewById(R.id.content_drawer_tablet_section_shadow_top);
                holder.bottomShadowView = view.findViewById(R.id.content_drawer_tablet_section_shadow_bottom);
                view.setTag(holder);
            } else {
                holder = (SectionViewHolder)view.getTag();
            }

            holder.titleView.setText(this.getItemTitle(position));
            // Unselected rows get a divider, gray text and a light shadow cast downward, and only
            // the row just above the selection hides its top and bottom shadows; with
            // selectedPosition 4, row 3 hides them and every other unselected row shows them.
            if(position != this.selectedPosition) {
                holder.separatorView.setVisibility(View.VISIBLE);
                if(position == this.selectedPosition - 1) {
                    holder.topShadowView.setVisibility(View.INVISIBLE);
                    holder.bottomShadowView.setVisibility(View.INVISIBLE);
                } else {
                    holder.topShadowView.setVisibility(View.VISIBLE);
                    holder.bottomShadowView.setVisibility(View.VISIBLE);
                }

                // Cleared because a recycled view may still carry the selected background from an
                // earlier position.
                view.setBackgroundDrawable(null);
                holder.titleView.setTextColor(drawerActivity.getResources().getColor(R.color.icon_gray));
                holder.titleView.setShadowLayer(0.01F, 0.0F, 2.0F, Color.argb(102, 255, 255, 255));
            } else {
                // The selected row drops its divider and shadows, takes the selected background,
                // and uses white text with a dark shadow cast upward (dy -2).
                holder.separatorView.setVisibility(View.GONE);
                holder.topShadowView.setVisibility(View.INVISIBLE);
                holder.bottomShadowView.setVisibility(View.INVISIBLE);
                view.setBackgroundResource(R.drawable.flap_edition_selected);
                holder.titleView.setTextColor(Color.WHITE);
                holder.titleView.setShadowLayer(0.01F, 0.0F, -2.0F, Color.argb(102, 0, 0, 0));
            }
        }

        return view;
    }

    /**
     * Selects with anchor 0, so SelectionRestoreRunnable leaves the content list's position alone.
     */
    public final void selectItem(int position) {
        this.setSelectedPosition(position, 0);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Header rows report disabled, so the list view does not deliver clicks on them.
        return this.getItemAt(position).getKind() != 1;
    }

    /**
     * Must run on the UI thread, which checkUiThread checks on each call. The anchor counts rows
     * from the end of the content list; SelectionRestoreRunnable uses it after the update to
     * reposition that list, and 0 leaves it alone.
     */
    public final void setSelectedPosition(int position, int anchor) {
        flipboard.service.FlipboardManager.instance.checkUiThread("ContentDrawerTabletActivity:setSelectedPosition");
        flipboard.service.User user = flipboard.service.FlipboardManager.instance.getCurrentUser();
        flipboard.service.Section section = user.getNotificationsSection();
        // Observers from the previous selection are removed first, even when the same row is
        // reselected, so a section or user never ends up holding two listeners from this adapter.
        if(section != null && this.sectionUpdateListener != null) {
            section.removeObserver(this.sectionUpdateListener);
            this.sectionUpdateListener = null;
        }

        if(this.muteListener != null) {
            user.removeObserver(this.muteListener);
            this.muteListener = null;
        }

        this.selectedPosition = position;
        // Redraws the rows so the highlight and shadows follow the new selectedPosition.
        this.notifyDataSetChanged();
        // A position past the end still changes selectedPosition, but the content and header are
        // left untouched; the restore runnable is still posted.
        if(this.items.size() > position) {
            FeedItem selectedItem = this.items.get(position);
            // The grid first shows the item's own children; the notifications and friends rows
            // replace them later when their asynchronous loads finish.
            drawerActivity.contentAdapter.setItems(selectedItem.getChildren());
            String notificationsLabel = drawerActivity.getString(R.string.content_drawer_section_notifications);
            String friendsLabel = drawerActivity.getString(R.string.content_drawer_section_friends);
            // Rows are told apart by comparing getId2 with localized label strings, so the match
            // depends on the current translation.
            if(selectedItem.getId2().equals(notificationsLabel)) {
                // Without a notifications section nothing is loaded and no observers are attached.
                if(section != null) {
                    drawerActivity.busyView.setVisibility(View.VISIBLE);
                    drawerActivity.emptyText.setText(R.string.flap_contentdrawer_loading_notifications);
                    // SectionStatusListener fills the grid when the refresh finishes and
                    // MutedAuthorsListener refills it when muted authors change; both are attached
                    // before refresh() so its events reach them.
                    this.sectionUpdateListener = new SectionStatusListener(this);
                    section.addObserver(this.sectionUpdateListener);
                    this.muteListener = new MutedAuthorsListener(this, section);
                    user.addObserver(this.muteListener);
                    section.refresh();
                }
            } else if(selectedItem.getId2().equals(friendsLabel)) {
                // The friends content comes from loading the user's accounts;
                // SectionsLoadedCallback posts ContentBuildRunnable with the result.
                drawerActivity.busyView.setVisibility(View.VISIBLE);
                drawerActivity.emptyText.setText(R.string.flap_contentdrawer_loading_notifications);
                flipboard.service.FlipboardManager.instance.getBaseManager().loadAccounts(flipboard.service.FlipboardManager.instance.getCurrentUser(), new SectionsLoadedCallback(this));
            }

            FLLabelTextView titleView = (FLLabelTextView)drawerActivity.findViewById(R.id.content_drawer_tablet_header_title);
            // Position 1 is the profile page: the editable list is hidden, and the time-period
            // picker, content grid and profile header are shown. Positions above 1 show the
            // editable list instead, except for header rows and the trending row, which keep the
            // current header and panels.
            if(position == 1) {
                titleView.setText(drawerActivity.getResources().getString(R.string.content_drawer_section_profile));
                drawerActivity.editableListView.setVisibility(View.GONE);
                drawerActivity.findViewById(R.id.content_drawer_tablet_time_period_container).setVisibility(View.VISIBLE);
                drawerActivity.editableListView.setClickable(false);
                drawerActivity.setUpContentGrid();
                drawerActivity.contentContainer.setVisibility(View.VISIBLE);
                drawerActivity.bindProfileHeader();
            } else if(position > 1 && selectedItem.getKind() != 1 && !drawerActivity.getString(R.string.contentdrawer_trending).equals(selectedItem.getLabel())) {
                String title = null;
                // Folder items (kind 3) use their name as the title; for any other kind, or a null
                // name, the category adapter's title for this position is used.
                if(selectedItem.getKind() == 3) {
                    title = ((flipboard.model.ConfigFolder)selectedItem).name;
                }

                if(title == null) {
                    title = drawerActivity.categoryAdapter.getItemTitle(position);
                }

                titleView.setText(title);
                drawerActivity.findViewById(R.id.content_drawer_tablet_time_period_container).setVisibility(View.GONE);
                drawerActivity.editableListView.setVisibility(View.VISIBLE);
                drawerActivity.editableListView.setClickable(true);
                if(drawerActivity.contentContainer != null) {
                    drawerActivity.contentContainer.setVisibility(View.GONE);
                }
            }
        }

        // Posted rather than run now, so the lists have taken in the new data before the selection
        // and scroll position are adjusted.
        this.drawerActivity.service.postToUiThread(new SelectionRestoreRunnable(this, anchor));
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on the row that is already selected does nothing.
        if(position != this.selectedPosition) {
            // smoothScrollBy(0, 0) stops any scroll in progress, and the posted ScrollTopRunnable
            // then jumps the content list to its first row.
            this.drawerActivity.editableListView.smoothScrollBy(0, 0);
            this.drawerActivity.editableListView.post(new ScrollTopRunnable(this));
            this.setSelectedPosition(position, 0);
        }
    }

    /**
     * Detaches both notification observers, the same cleanup setSelectedPosition does first, but
     * leaves the selection and content unchanged.
     */
    public final void unregisterMuteListener() {
        flipboard.service.Section section = flipboard.service.FlipboardManager.instance.getCurrentUser().getNotificationsSection();
        if(section != null && this.sectionUpdateListener != null) {
            section.removeObserver(this.sectionUpdateListener);
            this.sectionUpdateListener = null;
        }
        if(this.muteListener != null) {
            flipboard.service.FlipboardManager.instance.getCurrentUser().removeObserver(this.muteListener);
            this.muteListener = null;
        }
    }
}
