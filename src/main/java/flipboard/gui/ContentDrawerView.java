/*
 * A list-based drawer that shows feed items through a ContentDrawerAdapter, loads further pages as
 * the user scrolls to the end, and for certain titles subscribes to live data. onFinishInflate
 * must run before anything else: it finds the list, attaches the adapter and the drag listener,
 * and every other method assumes those views exist. setTitles compares the title with localized
 * strings. The muted-authors title subscribes to the user's notifications section and sync events,
 * whose updates reach updateSectionItems, and the full-list title starts a section fetch.
 * onDetachedFromWindow removes what setTitles registered, and buildDrawerItems splits items into
 * two groups and hands the merged list to the adapter on the UI thread.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.ConfigSection;
import flipboard.model.LabeledItem;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.Logger;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

public class ContentDrawerView extends FLRelativeLayout implements AbsListView.OnScrollListener {
    public static Logger log = Logger.getLogger("contentdrawer");

    public EditableListView listView;
    public ContentDrawerAdapter<FeedItem> adapter;
    TextView titleView;
    FLBusyView busyView;
    public String title;
    public String subtitle;
    public String sourceId;
    /**
     * Token for the next page to request. It is set to null both when there is nothing more to
     * load and while a request is in flight, which is what stops onScroll from starting the same
     * fetch twice.
     */
    public volatile String nextPage;

    /**
     * default to visible
     */
    public boolean visible = true;

    public Button actionButton;
    public boolean actionShown;
    public boolean actionReady;
    public View editButton;
    public boolean editMode;
    public boolean hasContent = true;
    public boolean serviceActive = true;
    FLImageView iconView;

    private TextSegmentTarget searchField;

    View headerView;
    View footerView;
    View searchView;
    View composeView;
    FLStaticTextView hintView;
    View hintContainer;

    Section feedSource;
    Observer<Section, SectionUpdateEvent, Object> feedListener;

    private Observer<User, SyncEvent, Object> serviceListener;

    public ContentDrawerView(Context context) {
        super(context);
    }

    public ContentDrawerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Rebuilds the drawer content from the given items and shows a message
     * once the feed source has nothing more to load.
     */
    final void updateSectionItems(List<FeedItem2> items) {
        if (feedSource != null) {
            buildDrawerItems(getResources(), feedSource, adapter, items);
            // The message is posted only after the rebuilt list has been queued, so it appears
            // once the section reports it has nothing more to give.
            if (feedSource == null || feedSource.isEndOfFeed()) {
                showMessage(StringIds.no_more_items);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (EditableListView) findViewById(Ids.content_drawer_list);
        // Some layouts use a different id for the list, so this falls back to the second id; if
        // neither exists, the next line throws.
        if (listView == null) {
            listView = (EditableListView) findViewById(Ids.list);
        }
        listView.setEmptyView(findViewById(Ids.content_drawer_empty));
        titleView = (FLTextView) findViewById(Ids.content_drawer_title);
        iconView = (FLImageView) findViewById(Ids.icon);
        editButton = findViewById(Ids.content_drawer_edit);
        busyView = (FLBusyView) findViewById(Ids.content_drawer_busy);
        // Assumes the hosting context is a FlipboardActivity; inflating this view anywhere else
        // throws a ClassCastException.
        adapter = new ContentDrawerAdapter<FeedItem>((FlipboardActivity) getContext());
        listView.setAdapter(adapter);
        searchField = ((TextSegmentTarget) findViewById(Ids.content_drawer_search));
        actionButton = (Button) findViewById(Ids.content_drawer_action_button);

        listView.setDragListener(new ItemDragListener(this));
        headerView = findViewById(Ids.content_drawer_header);
        footerView = findViewById(Ids.content_drawer_footer);
        searchView = findViewById(Ids.content_drawer_search);
        hintView = (FLStaticTextView) findViewById(Ids.no_content_text);
        hintContainer = busyView;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final void setNextPage(String nextPage) {
        this.nextPage = nextPage;
        // The scroll listener is attached only when both values are present and is never detached
        // here, so onScroll checks both again on every event.
        if (sourceId != null && nextPage != null) {
            listView.setOnScrollListener(this);
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;

        if (searchField != null) {
            // title is used as initial text for the search field
            searchField.setText(title);
        }

        Resources resources = getResources();
        String mutedString = resources.getString(StringIds.view_muted_authors);
        // The feedSource == null test keeps repeated setTitles calls from registering a second
        // listener on the same section.
        if (mutedString.equals(title) && feedSource == null) {
            User user = FlipboardManager.instance.getCurrentUser();
            feedSource = user.getNotificationsSection();
            if (feedSource != null) {
                feedListener = new SectionUpdateListener(this);
                feedSource.addObserver(feedListener);
                // The refresh result arrives through feedListener, which in turn drives
                // updateSectionItems.
                feedSource.refresh();

                serviceListener = new MutedAuthorsListener(this);
                user.addObserver(serviceListener);
            }
        }

        String fullList = resources.getString(StringIds.view_full_list);
        if (fullList.equals(title)) {
            FlipboardManager.instance.getBaseManager().loadAccounts(FlipboardManager.instance.getCurrentUser(),
                    new SectionFetchCallback(this));
        }
    }

    public final void setContent(List<FeedItem> models) {
        adapter.setItems(models);
    }

    public final void setTitle(String title, String iconUrl) {
        setTitles(title, subtitle);
        titleView.setText(title);
        iconView.setImageUrl(iconUrl);
    }

    public final void setHeaderText(String text) {
        ((FLStaticTextView) headerView).setText(text);
        headerView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public final void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    /**
     * Shows the busy view in place of the list until its first items arrive.
     */
    public final void startLoading() {
        listView.setEmptyView(busyView);
    }

    public final void enableEditing() {
        editMode = true;
        editButton.setVisibility(View.VISIBLE);
    }

    public final void refresh() {
        adapter.notifyDataSetChanged();
    }

    public final void reset() {
        listView.setSelection(0);
    }

    public final void showActionButton() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(StringIds.flipboard_manager_sign_back_in);
        actionShown = true;
    }

    public final void setupActionButton() {
        actionReady = true;
        actionButton.setVisibility(View.VISIBLE);

        // sourceId must already be set; a null sourceId throws here.
        boolean googleReader = sourceId.equals("googlereader") && FlipboardManager.instance.getConfig().googleReaderDisabled;
        if (googleReader) {
            actionButton.setText(getContext().getString(StringIds.sign_out_item_title_google_reader));
        } else {
            actionButton.setText(getContext().getString(StringIds.sign_out_item_title_flipboard));
        }
        actionButton.setOnClickListener(new SignOutClickListener(this, googleReader));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing both references lets a later setTitles with the muted-authors title subscribe
        // again.
        if (feedSource != null && feedListener != null) {
            feedSource.removeObserver(feedListener);
            feedSource = null;
            feedListener = null;
        }
        if (serviceListener != null) {
            FlipboardManager.instance.getCurrentUser().removeObserver(serviceListener);
            serviceListener = null;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (sourceId != null && nextPage != null) {
            // Example: firstVisibleItem 10 and visibleItemCount 5 with totalItemCount 15 gives 15
            // >= 15, so a fetch starts. The totalItemCount > 0 test stops an empty list from
            // triggering one.
            boolean loadMore = (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount);
            if (loadMore) {
                final String pageKey = this.nextPage;
                // nextPage is cleared before the request so scroll events that arrive meanwhile
                // see null and do nothing; the callback gets pageKey so it can tell which page it
                // is answering.
                this.nextPage = null;
                final ContentDrawerAdapter<FeedItem> adapter = this.adapter;
                adapter.showLoadingItem();
                FlipboardManager.instance.getBaseManager().loadServiceAccount(FlipboardManager.instance.getCurrentUser(),
                        FlipboardManager.instance.getServiceConfig(sourceId), pageKey,
                        new CategoryFetchCallback(this, adapter, pageKey));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    public final void restoreAdapter() {
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
    }

    public final void showMessage(int resource) {
        // The two booleans are passed as format arguments and only show up if the string has
        // placeholders.
        postMessage(getResources().getString(resource, true, false));
    }

    public final void postMessage(final String message) {
        // The message always goes through the UI thread, so this can be called from background
        // callbacks such as updateSectionItems.
        FlipboardManager.instance.postToUiThread(new SearchHintTask(this, message));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Always reports the touch as handled, so touches on the drawer's own background are not
        // passed on to its parent.
        return true;
    }

    public final void showEditHint() {
        composeView = getRootView().findViewById(Ids.content_drawer_compose);
        FlipboardManager.instance.postDelayed(250, new ExperimentLogTask(this));

        if (actionShown) {
            // The edit hint is anchored to the action button, so it is attempted only after
            // showActionButton has made that button visible.
            HintManager.instance.maybeShowHint(actionButton, "CGEditFlipboard");
        }
    }

    public static void buildDrawerItems(Resources resources, Section feedSource,
            ContentDrawerAdapter<FeedItem> adapter, List<FeedItem2> items) {
        // Raw lists are used because they mix LabeledItem, FeedItem2, ConfigSection and LoadMorePager
        // rows.
        List ads = new ArrayList<>();
        List rest = new ArrayList<>();

        List merged;
        if (!FlipboardManager.instance.getConfig().hideContentGuideHeaderItems) {
            ads.add(new LabeledItem(resources.getString(StringIds.browse_categories), null));
            rest.add(new LabeledItem(resources.getString(StringIds.recommended_sources_title), null));
        }

        User user = FlipboardManager.instance.getCurrentUser();
        if (items != null) {
            for (FeedItem2 item : items) {
                // feedSource must be non-null, and muted items are dropped before grouping. An
                // item with a null notificationType throws on the next line.
                if (!user.isItemMuted(item, feedSource.getSectionKey())) {
                    if (item.notificationType.equals("sharedwith")) {
                        ads.add(item);
                    } else {
                        rest.add(item);
                    }
                }
            }
        }

        ConfigSection sharedWithYouPseudoMagazine = new ConfigSection();
        sharedWithYouPseudoMagazine.key = "content_guide_shared_with_you";
        sharedWithYouPseudoMagazine.remoteId = "auth/flipboard/curator/magazine/sharedwithyou";
        sharedWithYouPseudoMagazine.setId(resources.getString(StringIds.shared_with_you_section_title));

        // If the user has no shared-with-you section yet, an invalid pending one is registered so
        // the pseudo magazine row below has a section to open.
        if (FlipboardManager.instance.getCurrentUser().findSection("auth/flipboard/curator/magazine/sharedwithyou") == null) {
            Section sharedWithYouMagazine = new Section("auth/flipboard/curator/magazine/sharedwithyou", "", null, null, false);
            sharedWithYouMagazine.valid = false;
            FlipboardManager.instance.getCurrentUser().addPendingSection(sharedWithYouMagazine);
        }

        ads.add(sharedWithYouPseudoMagazine);

        // A LoadMorePager row is added at the end of the list only while the section still has
        // pages left.
        if (!feedSource.isEndOfFeed()) {
            rest.add(new LoadMorePager(feedSource));
        }
        merged = new ArrayList<>(ads.size() + rest.size());
        // When header items are hidden, the whole first group is dropped, including "sharedwith"
        // items and the pseudo magazine. For example, 2 shared and 5 other items give 2 + 1 + 1 +
        // 5 = 9 rows with headers and only 5 rows without them, plus the pager row if more pages
        // remain.
        if (!FlipboardManager.instance.getConfig().hideContentGuideHeaderItems) {
            merged.addAll(ads);
        }
        merged.addAll(rest);

        // Posted to the UI thread because this can run from section update callbacks, and the
        // adapter must only change there.
        FlipboardManager.instance.postToUiThread(new SectionUpdateTask(adapter, merged));
    }
}
