/*
 * List adapter, click handler and scroll handler for one page of SubsectionActivity's subsection
 * browser. Kind 1 items are drawn as disabled header rows; all others are item rows cached in an
 * ItemViewHolder. Tapping an item does one of three things: opens a pinned item's summary, pushes
 * a child page with its own adapter onto the activity's flipper, or returns the chosen section id
 * to the caller. Scrolling to the last row appends a loading row and requests nextPageUrl; the
 * page callbacks later append items and set the following URL.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import flipboard.app.AnimRes;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.ScaleType;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.FeedGroup;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

final class SubsectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    final SubsectionActivity activity;
    /**
     * Placeholder row shown while a page loads. It is created on first use and then reused, so the
     * same object is added and removed each time.
     */
    FeedGroup loadingItem;
    /**
     * URL of the next page to request. Null blocks any request, which both ends paging and stops a
     * second request while one is in flight.
     */
    String nextPageUrl;
    /**
     * Package used in getView to look up drawables by name.
     */
    private final String packageName;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is used and changed in place, not copied.
     */
    List<FeedItem> items;

    // Drops the "loading more" placeholder row, if one was created.
    static void removeLoadingItem(SubsectionAdapter adapter) {
        if (adapter.loadingItem != null) {
            // Removal is by object, so it is a no-op when the row is absent. The list is notified
            // either way.
            adapter.items.remove(adapter.loadingItem);
            adapter.notifyDataSetChanged();
        }
    }

    public SubsectionAdapter(SubsectionActivity subsectionActivity, List<FeedItem> initialItems) {
        this.activity = subsectionActivity;
        this.inflater = (LayoutInflater) subsectionActivity.getSystemService("layout_inflater");
        this.items = initialItems;
        // A null list is replaced by an empty one, so the other methods never see null.
        if (initialItems == null) {
            this.items = new ArrayList();
        }
        this.packageName = FlipboardManager.instance.getContext().getPackageName();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    private FeedItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions and shift when rows are inserted or removed, matching
        // hasStableIds returning false.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Headers and the loading row are disabled, so clicks on them do nothing.
        if (isEnabled(position)) {
            String url;
            FeedItem item = getItemAt(position);
            String contentUrl = null;
            String title = null;
            // Items here must be FeedItem2 or FeedGroup. For FeedItem2, url comes from rawUrl,
            // title from mastheadUrl, and the group id from title.
            if (item instanceof FeedItem2) {
                FeedItem2 f = (FeedItem2) item;
                url = f.rawUrl;
                title = f.mastheadUrl;
                contentUrl = f.title;
            } else {
                FeedGroup g = (FeedGroup) item;
                // A FeedGroup without a remoteId has a null url and so opens as a child page
                // unless it is pinned.
                if (g.remoteId != null) {
                    url = g.remoteId.toString();
                } else {
                    url = null;
                }
                title = g.parentTitle;
            }
            // Order of checks: a pinned item opens its summary, and nothing happens if it has
            // none. Next, items with children or no url open a child page. Only the remaining
            // items select a section.
            if (item.isPinned()) {
                if (item.getSummary() != null) {
                    FlipboardManager.instance.openItem(this.activity, item.getSummary(), true, null);
                }
            } else if (item.hasChildren() || url == null) {
                View childView = View.inflate(this.activity, LayoutRes.subsectionPage, null);
                // The child adapter also serves as the child list's click and scroll listener, so
                // drilling down and paging work the same on every level.
                SubsectionAdapter childAdapter = new SubsectionAdapter(this.activity, item.getChildren());
                ListView listView = (ListView) childView.findViewById(Ids.subsectionList);
                listView.setAdapter(childAdapter);
                listView.setEmptyView(childView.findViewById(Ids.loadingView));
                listView.setOnItemClickListener(childAdapter);
                listView.setOnScrollListener(childAdapter);
                List<FeedItem> itemChildren = item.getChildren();
                // Only an item with no children yet starts a load, passing title and the child
                // page's loading view to the activity.
                if (itemChildren == null || itemChildren.isEmpty()) {
                    this.activity.loadSections(childAdapter, title, childView.findViewById(Ids.loadingView));
                }
                this.activity.flipper.addView(childView);
                this.activity.flipper.setInAnimation(this.activity, AnimRes.pushIn);
                this.activity.flipper.setOutAnimation(this.activity, AnimRes.pushOut);
                this.activity.flipper.showNext();
            } else {
                Intent intent = new Intent();
                // The url goes back in "sid". "extra_section_group_id" is added only when a group
                // id exists.
                intent.putExtra("sid", url);
                if (contentUrl != null) {
                    intent.putExtra("extra_section_group_id", contentUrl);
                }
                // The section is added to the current user only if it is not already present, so
                // picking an existing section creates no duplicate.
                if (this.activity.service.getCurrentUser().findSection(url) == null) {
                    this.activity.service.getCurrentUser().addSection(new Section(url, item.getLabel(), this.activity.serviceName, item.getSubtitle(), false));
                }
                // -1 is Activity.RESULT_OK. Finishing returns the choice to the calling activity.
                this.activity.setResult(-1, intent);
                this.activity.finish();
                this.activity.onBackPressedComplete();
            }
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        // Out-of-range positions and an empty list count as disabled rather than throwing.
        if (position < this.items.size() && !this.items.isEmpty()) {
            FeedItem item = this.items.get(position);
            // The loading row is matched by identity; kind 1 rows are headers.
            if (item == this.loadingItem || item.getKind() == 1) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean loadMore = false;
        // Paging needs the activity's sectionInfo and a pending nextPageUrl.
        if (this.activity.sectionInfo != null && this.nextPageUrl != null) {
            // Triggers when the last visible row reaches the end. Example: 20 rows with 8 visible
            // from index 12 gives 12 + 8 = 20 ≥ 20, so the next page loads. An empty list never
            // triggers.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadMore = true;
            }
            if (loadMore) {
                String pageUrl = this.nextPageUrl;
                // Clearing nextPageUrl before the request stops later scroll events from starting
                // duplicate requests. The page callbacks set it again.
                this.nextPageUrl = null;
                if (this.loadingItem == null) {
                    this.loadingItem = new FeedGroup();
                    this.loadingItem.setId(this.activity.getString(StringIds.loadingMore));
                }
                // The loading row goes at the end, so it is the last row while the page loads.
                this.items.add(this.loadingItem);
                notifyDataSetChanged();
                // The callback keeps pageUrl so that a failure can restore it.
                FlipboardManager.instance.getBaseManager().loadServiceAccount(FlipboardManager.instance.getCurrentUser(), this.activity.sectionInfo, pageUrl, new PageLoadCallback(this, pageUrl));
            }
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a header and type 1 an item row, one for each layout getView inflates. The
        // list therefore recycles only rows of the same kind.
        return getItemAt(position).getKind() == 1 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // An invalid position returns convertView unchanged, which may be null.
        if (position < this.items.size() && !this.items.isEmpty()) {
            FeedItem item = this.items.get(position);
            View view;
            TextSegmentTarget split;
            // Header rows keep their text view as the tag; item rows keep an ItemViewHolder.
            if (item.getKind() == 1) {
                if (convertView == null) {
                    view = this.inflater.inflate(LayoutRes.subsectionHeader, null);
                    split = (TextSegmentTarget) view.findViewById(Ids.headerText);
                    view.setTag(split);
                    convertView = view;
                } else {
                    split = (TextSegmentTarget) convertView.getTag();
                }
                split.setText(item.getId2().toUpperCase());
            } else {
                ItemViewHolder vh;
                if (convertView != null) {
                    vh = (ItemViewHolder) convertView.getTag();
                    // Clearing the recycled image keeps the previous row's picture from staying in
                    // place.
                    vh.image.clearImage();
                } else {
                    convertView = this.inflater.inflate(LayoutRes.subsectionItem, null);
                    vh = new ItemViewHolder(this, (byte) 0);
                    convertView.setTag(vh);
                    vh.title = (TextSegmentTarget) convertView.findViewById(Ids.item_title);
                    vh.subtitle = (TextSegmentTarget) convertView.findViewById(Ids.itemSubtitle);
                    vh.detail = (TextSegmentTarget) convertView.findViewById(Ids.itemDetail);
                    vh.image = (FLImageView) convertView.findViewById(Ids.item_image);
                    vh.badge = (TextSegmentTarget) convertView.findViewById(Ids.itemBadge);
                    vh.leftContainer = (ViewGroup) convertView.findViewById(Ids.itemLeftContainer);
                    vh.rightContainer = (ViewGroup) convertView.findViewById(Ids.itemRightContainer);
                }
                // Uses the same url rules as onItemClick. The row whose url equals the activity's
                // sectionId gets the selected background.
                String url = item instanceof FeedItem2 ? ((FeedItem2) item).rawUrl : ((FeedGroup) item).remoteId != null ? ((FeedGroup) item).remoteId.toString() : null;
                if (url != null && url.equals(this.activity.sectionId)) {
                    convertView.setBackgroundResource(ColorRes.selectedBackground);
                } else {
                    // Resetting the background clears a recycled row that was previously the
                    // selected one.
                    convertView.setBackgroundDrawable(null);
                }
                TextSegmentTarget title = vh.title;
                TextSegmentTarget detail = vh.detail;
                FLImageView image = vh.image;
                image.setScaleMode(ScaleType.FILL);
                if (title != null) {
                    title.setText(item.getId2());
                    title.setTextColor(this.activity.getResources().getColor(item.isPinned() ? ColorRes.pinnedText : ColorRes.itemText));
                }
                if (detail != null) {
                    // The detail line shows getImageUrl's text and is hidden (GONE) when that is
                    // null or empty.
                    if (item.getImageUrl() == null || item.getImageUrl().equals("")) {
                        AndroidUtil.setVisibility(detail, 8);
                    } else {
                        AndroidUtil.setVisibility(detail, 0);
                        detail.setText(item.getImageUrl());
                    }
                }
                // getSubtitle is the icon source. The icon is hidden when there is none or the
                // item is expanded.
                if (image == null || item.getSubtitle() == null || item.isExpanded()) {
                    AndroidUtil.setVisibilityIfChanged(image, View.GONE);
                } else {
                    AndroidUtil.setVisibilityIfChanged(image, View.VISIBLE);
                    // A subtitle naming a drawable in this package is used as a placeholder
                    // resource. Otherwise getIdentifier returns 0 and the subtitle is loaded as an
                    // image URL.
                    int resId = this.activity.getResources().getIdentifier(item.getSubtitle(), "drawable", this.packageName);
                    if (resId != 0) {
                        image.setPlaceholder(resId);
                    } else {
                        image.setImageUrl(item.getSubtitle());
                    }
                    ViewGroup.LayoutParams iParams = image.getLayoutParams();
                    // Selected items get the large square icon size; all others get the normal
                    // size.
                    if (item.isSelected()) {
                        iParams.width = this.activity.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                        iParams.height = this.activity.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                    } else {
                        iParams.width = this.activity.getResources().getDimensionPixelSize(DimenRes.icon_size);
                        iParams.height = this.activity.getResources().getDimensionPixelSize(DimenRes.icon_size);
                    }
                }
                TextSegmentTarget subtitle = vh.subtitle;
                if (subtitle != null) {
                    String author = item.getAuthor();
                    if (author != null) {
                        subtitle.setText(author);
                    } else {
                        // Setting null clears an author left over from a recycled row.
                        subtitle.setText(null);
                    }
                }
                if (!item.hasChildren()) {
                    TextSegmentTarget badge = vh.badge;
                    // Only kind 8 items without children and with a positive depth show a badge
                    // with the depth. For example, 5 shows "5" and 1000 shows "999+". All other
                    // rows hide the badge.
                    if (item.getKind() == 8 && item.getDepth() > 0) {
                        String str;
                        if (item.getDepth() == 1000) {
                            str = "999+";
                        } else {
                            str = Integer.toString(item.getDepth());
                        }
                        badge.setText(str);
                        AndroidUtil.setVisibility(badge, 0);
                    } else {
                        AndroidUtil.setVisibility(badge, 8);
                    }
                } else {
                    AndroidUtil.setVisibility(vh.badge, 8);
                }
            }
        }
        return convertView;
    }

    public final void setItems(List<FeedItem> newItems) {
        // Appends rather than replaces and does not notify the list. Callers notify afterwards,
        // either directly or through removeLoadingItem. It must run on the UI thread.
        checkUiThread();
        this.items.addAll(newItems);
    }

    public final void clearItems() {
        // Empties the list in place without notifying; UI thread only.
        checkUiThread();
        this.items.clear();
    }

    private static void checkUiThread() {
        // Compares the main looper's thread with the current thread and throws a RuntimeException
        // when they differ.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("Only the UI thread is allowed to do this");
        }
    }
}
