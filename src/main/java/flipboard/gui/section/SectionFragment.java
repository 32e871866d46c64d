/*
 * Shows a section's feed as pages in a flip pager, one Group per page, and keeps the pages and
 * their usage tracking in step as the feed changes. onCreate sorts the section's loaded items into
 * feedItems, and onCreateView builds the first page at once. addPages then hands copies of the
 * unplaced items to a background GroupBuildRunnable, with pageLoadingFlag letting only one build
 * or ad insertion run at a time. buildGroup and buildGroupFromLayouts pick a page layout and
 * remove the items they place from the list they are given, so each item lands on one page.
 * processNewItems merges the section's updated item list: it appends further items, rebuilds after
 * a refresh, or records a gap of old pages that tryNukeOldPages later removes. Alongside this the
 * fragment inserts ad pages, sends franchise and section usage events, handles menu, click and
 * activity results, and saves the non-ad groups across recreation.
 */
package flipboard.gui.section;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.ComposeActivity;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.DetailActivityStayOnRotation;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardFragment;
import flipboard.activities.SearchTabletActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.SettingsDensityActivity;
import flipboard.activities.ShareActivity;
import flipboard.activities.SubsectionActivity;
import flipboard.app.AnimRes;
import flipboard.app.ColorRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlipView;
import flipboard.gui.anim.FlippingContainer;
import flipboard.gui.anim.PageDirection;
import flipboard.gui.anim.PageSnapshot;
import flipboard.gui.anim.PagerEvent;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.gui.item.AdImageItemTablet;
import flipboard.gui.item.AudioItemTablet;
import flipboard.gui.item.CoverSectionItemTablet;
import flipboard.gui.item.InterstitialView;
import flipboard.gui.item.Bindable;
import flipboard.gui.item.ListItemTablet;
import flipboard.gui.item.PageboxList;
import flipboard.gui.item.PostItemTabletEnumerated;
import flipboard.gui.item.SectionItemTablet;
import flipboard.gui.section.item.AlbumItem;
import flipboard.gui.section.item.ImageItem;
import flipboard.gui.section.item.PostItem;
import flipboard.gui.section.item.StatusItem;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.json.ApiReader;
import flipboard.model.PhotoSet;
import flipboard.model.Invite;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.model.ItemContainer;
import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.model.PageboxLayout;
import flipboard.service.AdCallbackEvent;
import flipboard.service.AdCandidate;
import flipboard.service.AdEvent;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.OfflineSyncTask;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.service.audio.AudioEventType;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.Metering;
import flipboard.util.MeteringState;
import flipboard.util.Observer;
import flipboard.util.ResultCallback;
import flipboard.util.ShareHelper;
import flipboard.util.SocialHelper;
import flipboard.util.VideoLauncher;

import net.hockeyapp.android.ExceptionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The constructor calls setRetainInstance, so the fields below (groups, feedItems, counters, usage
 * events) outlive view destruction. onCreateView and onDestroyView rebuild and drop only pagerView
 * and the scrubber. The class registers itself as a flip listener on the pager, and onEvent
 * receives PagerEvent values with a PageDirection parameter.
 */
public final class SectionFragment extends FlipboardFragment implements SectionListener, Observer {

    /**
     * Shared "templates" logger; buildGroup scores each placed item for debugging only while this
     * logger is enabled, and tryCreateAndInsertAdPage warns through it when ads cannot be
     * initialised.
     */
    public static final Logger log = Logger.getLogger("templates");
    /**
     * Item types that can become page blocks. addItemIfSupported compares a lowercased type
     * against this list, while createPage compares the exact type and treats any other type as a
     * status shown through its first sub item.
     */
    private static final List<String> supportedItemTypes = Arrays.asList("post", "status", "image",
            "video", "album", "audio", "list", "section", "sectionCover", "pagebox", "group");
    /**
     * Monitor for the double-checked creation of adManager and adManagerListener in loadAdPage;
     * both fields are tested again inside the lock before assignment.
     */
    private final Object adLock = new Object();

    /**
     * Resolved from the "sid" argument in onCreate; when it stays null the hosting activity is
     * finished and onCreateView returns no view.
     */
    Section section;
    CoverSectionItemTablet coverSectionItem;
    /**
     * Set in onCreateView and cleared in onDestroyView, which is why most methods null-check it
     * before touching pages.
     */
    DetailPagerView pagerView;
    /**
     * A copy-on-write list, so containers can be removed (onCreate, buildGroupFromLayouts) while
     * another loop iterates over a snapshot of it. Each chosen headline container is taken out so
     * no later page picks it again.
     */
    List<ItemContainer> sidebarGroups;
    /**
     * Items not yet placed on a page; buildGroup removes the items it places, and removeGroupItems
     * removes the items of restored groups.
     */
    LinkedList<FeedItem2> feedItems;
    /**
     * hasGap, gapStartItem and gapStartIndex describe old pages left behind after a refresh whose
     * new items did not reach firstItem. gapStartIndex is the index of the first old page,
     * gapStartItem the last new item, and tryNukeOldPages drops the pages from gapStartIndex on
     * once the reader is before them.
     */
    private boolean hasGap;
    private FeedItem2 gapStartItem;
    private int gapStartIndex;
    /**
     * One Group per pager page in page order, ad groups included, so indices here match pager page
     * indices.
     */
    ArrayList<Group> groups;
    /**
     * Maps each placed item to the duplicateCheckIndex it was recorded under; checkDuplicateItems
     * fills it and tryNukeOldPages removes entries for pages it drops.
     */
    private Map<FeedItem2, Integer> itemToPageIndex;
    /**
     * New items from a refresh that have not been laid out yet; addPages prefers this list over
     * feedItems and builds them into a fresh group list.
     */
    List<FeedItem2> pendingItems;
    /**
     * The first non-cover item seen; after a refresh processNewItems treats every section item
     * before it as new.
     */
    FeedItem2 firstItem;
    FeedItem2 backupItem;
    /**
     * The last item taken into feedItems; a non-refresh processNewItems finds its position in the
     * section list and continues from the item after it.
     */
    private FeedItem2 currentItem;
    /**
     * Index of the page being shown; setCurrentViewIndex keeps it in step with franchise tracking
     * and gap removal.
     */
    int currentViewIndex;
    private boolean isCoverStory;
    private boolean isFlippable;
    private boolean hasPageIndexTracking;
    final StringBuffer debugLog = new StringBuffer();
    boolean launchedFromSamsung;
    AdManager adManager;
    EmptySectionView emptyStateView;
    SectionScrubber scrubber;
    boolean isAdPageDisplayed;
    public boolean hasNewItemsInserted;

    /**
     * Active time in milliseconds: onPause adds the time since resumedAtMillis (elapsedRealtime),
     * onActivityResult adds extraActiveMillis reported by detail screens, and onDestroy sends
     * their sum as the section event duration.
     */
    private long viewDurationMillis;
    private long extraActiveMillis;
    private long resumedAtMillis;
    private String originalProminence;
    /**
     * Starts at 1; onActivityResult adds flips reported by child screens and onDestroyView adds
     * the pager's own flips, while flipCountBase counts pager flips only.
     */
    private int totalFlipCount = 1;
    private int flipCountBase;
    private int cartViewCount;
    private int maxSectionDepth;
    /**
     * Read once at construction from isTvModeOn; when true onCreateView inflates the scrubber and
     * onViewCreated sets its visibility.
     */
    final boolean isTablet = FlipboardApplication.sInstance.isTvModeOn();
    private boolean isShowingEmptyView;
    private View subsectionButton;

    boolean newItemsToastShown = false;
    /**
     * Counts every group that checkDuplicateItems examines, ad groups included, so it follows
     * insertion order rather than page position when pages are inserted in the middle.
     */
    private int duplicateCheckIndex = 0;
    private UsageEvent sectionEventLog;
    private UsageEvent franchiseEvent;
    private Group currentFranchiseGroup;
    private FeedItem2 pendingDetailItem;

    private Bundle savedInstanceState;
    /**
     * Set while a page build or ad insertion is in progress; compareAndSet in addPages and
     * tryCreateAndInsertAdPage lets only one of them start at a time.
     */
    final AtomicBoolean pageLoadingFlag;
    /**
     * Manager singleton used for the user, threading helpers and configuration throughout.
     */
    FlipboardManager sectionRestorer = FlipboardManager.instance;

    final AudioPlayer audioPlayer;
    private Observer<AudioPlayer, AudioEventType, Object> audioListener;
    boolean isRefreshing;

    /**
     * Listener for section data changes.
     */
    private Observer<Section, SectionUpdateEvent, Object> sectionUpdateListener;
    /**
     * Passed to section.update in onCreate and onCreateView, so fetch results come back through a
     * ModelUpdateListener bound to this fragment.
     */
    private ResultCallback<Object> feedFetchListener;
    /**
     * Volatile because loadAdPage reads it outside adLock before the locked re-check.
     */
    private volatile Observer<AdManager, AdCallbackEvent, Object> adManagerListener;

    PageLayout backupCategory;

    public SectionFragment() {
        // Retaining the instance keeps the built groups and item lists across configuration
        // changes; only the views are rebuilt.
        setRetainInstance(true);
        pageLoadingFlag = new AtomicBoolean();
        audioPlayer = sectionRestorer.getAudioPlayer();
    }

    /** Builds the placeholder page shown while more pages are loading. */
    static SectionPageLayout createLoadingPage(Context context) {
        // The placeholder uses the first matching layout as a template with an empty FeedItem2.
        // pendingLayout marks it as a loading page, which onBackToTopClicked checks before
        // removing the last page.
        SectionPageLayout page = new SectionPageLayout(context,
                new Group(null, FlipboardApplication.sInstance.matchingLayouts.get(0), new FeedItem2(), false));
        page.setDarkMode(false);
        page.pendingLayout = true;
        page.addItemView((ViewGroup) View.inflate(context, LayoutRes.loading_page, null));
        return page;
    }

    /**
     * Static bridges that let helper classes reach members of a given fragment instance;
     * markAdPageDisplayed returns true and clearRefreshing returns false in every case.
     */
    static List<Group> buildItemGroups(SectionFragment fragment, FeedItem2 item, List<Group> allGroups) {
        return fragment.buildGroupsForItem(item, allGroups);
    }

    static boolean hasDuplicateSidebarGroups(SectionFragment fragment, List<ItemContainer> containers, String type) {
        return fragment.checkDuplicateSidebarGroups(containers, type);
    }

    static boolean markAdPageDisplayed(SectionFragment fragment) {
        fragment.isAdPageDisplayed = true;
        return true;
    }

    /** Debug check: alerts when the same item is shown on more than one page. */
    static boolean checkDuplicatePages(SectionFragment fragment) {
        // Runs only when isFlipsterEnabled is set. pageIndex advances for every group, ads
        // included, so the reported numbers are pager positions, while ad groups' items are not
        // recorded. An item on page 1 and again on page 3 raises "Duplicate item on page: 1 and
        // 3", and an item repeated within one page is reported too.
        Map<FeedItem2, Integer> pageByItem = new HashMap<>();
        boolean duplicateHasFound = false;
        if (FlipboardManager.instance.isFlipsterEnabled) {
            int pageIndex = 0;
            for (Group group : fragment.groups) {
                if (!(group instanceof Group.AdGroup)) {
                    for (FeedItem2 item : group.items) {
                        if (pageByItem.containsKey(item)) {
                            ToastMessage.showAlert((FlipboardActivity) fragment.getActivity(),
                                    "Duplicate item on page: " + pageByItem.get(item) + " and " + pageIndex);
                            duplicateHasFound = true;
                        }
                        pageByItem.put(item, pageIndex);
                    }
                }
                pageIndex++;
            }
        }
        return duplicateHasFound;
    }

    static boolean clearRefreshing(SectionFragment fragment) {
        fragment.isRefreshing = false;
        return false;
    }

    @Override
    public final void onCreate(Bundle inState) {
        // inState can be null in Android 4.3
        if (inState == null && savedInstanceState != null) {
            inState = savedInstanceState;
            savedInstanceState = null;
        }
        super.onCreate(inState);
        // getArguments() is dereferenced here without a check; the later null test on the
        // arguments does not cover this line.
        String sectionId = getArguments().getString("sid");
        if (sectionId != null) {
            section = sectionRestorer.getCurrentUser().findSection(sectionId);
        }
        feedFetchListener = new ModelUpdateListener(this);
        if (section != null) {
            originalProminence = section.getProminence();
            // A stale section starts a fetch at once; its result reaches feedFetchListener.
            if (section.isStale()) {
                section.update(false, feedFetchListener, false, null);
            }
            // These containers are created only when the section resolved, so code after a failed
            // lookup must not rely on them.
            groups = new ArrayList<>(50);
            itemToPageIndex = new HashMap<>();
            pendingItems = new LinkedList<>();
            feedItems = new LinkedList<>();
            sidebarGroups = new CopyOnWriteArrayList<>();
            if (section.getSidebarGroups() != null) {
                sidebarGroups.addAll(section.getSidebarGroups());
                // Debug duplicate check, then grid pageboxes start loading their images early so
                // they are ready when a page shows them.
                checkDuplicateSidebarGroups(sidebarGroups, "pageboxGrid");
                for (ItemContainer container : sidebarGroups) {
                    PageboxLayout pageboxLayout = container.findPageboxLayout();
                    if (pageboxLayout != null && pageboxLayout.type.equals("pageboxGrid")) {
                        container.loadImages(null);
                    }
                }
            }
            // hasPageIndexTracking gates markItemsViewed, and isFlippable makes onEvent mark pages
            // viewed and schedule a load-more on the last page.
            hasPageIndexTracking = section.isCoverStories() || section.isCoverStories();
            isFlippable = section.isCoverStories();
            // firstItem takes the first non-cover item whatever its id or mute state, but
            // feedItems only gets items that have an id, are not section covers, are not muted and
            // pass addItemIfSupported. pendingDetailItem ends up as the last item that wants a
            // full page, and onViewCreated opens it.
            for (FeedItem2 item : section.getLoadedItems()) {
                if (firstItem == null && !item.isSectionCover()) {
                    firstItem = item;
                }
                if (item.id != null && !item.type.equals("sectionCover")
                        && !sectionRestorer.getCurrentUser().isItemMuted(item, null)) {
                    addItemIfSupported(item);
                }
                if (item.wantsFullPage) {
                    pendingDetailItem = item;
                }
            }
            // Runs after all items are added, so sortStickyItems sees the whole list before
            // currentItem is taken from its end.
            sortStickyItems(feedItems);
            if (!feedItems.isEmpty()) {
                currentItem = feedItems.get(feedItems.size() - 1);
            }
            // Restores pages from the saved state. setCurrentViewIndex runs while groups is still
            // empty, so it only stores the index (no franchise tracking, and no gap removal since
            // hasGap is false). Each valid group is re-added, its items are taken out of feedItems
            // so they are not laid out again, and its pagebox container is dropped from
            // sidebarGroups. Invalid groups are logged and skipped.
            if (inState != null) {
                setCurrentViewIndex(inState.getInt("current_view_index"));
                ArrayList<Group> restoredGroups = inState.getParcelableArrayList("grouped_items");
                if (!restoredGroups.isEmpty()) {
                    debugLog.append(" Groups restored from saved instance: ").append(restoredGroups.size()).append("\n");
                }
                for (Group group : restoredGroups) {
                    if (!group.isValid()) {
                        Logger.mainLogger.warn("Restored group is not valid, skipping");
                        continue;
                    }
                    addGroupAtEnd(group);
                    removeGroupItems(group);
                    if (group.pagebox != null) {
                        for (ItemContainer container : sidebarGroups) {
                            if (container.isSameLayout(group.pagebox)) {
                                sidebarGroups.remove(container);
                                break;
                            }
                        }
                    }
                }
            }
            // The usage event starts here and is completed and sent in onDestroy; the source
            // extras below add to its data.
            sectionUpdateListener = new SectionEventListener(this);
            section.addObserver(sectionUpdateListener);
            sectionEventLog = new UsageEvent("section");
            sectionEventLog.putData("action", "viewed");
            sectionEventLog.putData("sectionType", "feed");
            boolean flippable = section.isCoverStories();
            boolean useLegacyCoverStories = FlipboardManager.instance.preferences.getBoolean("use_legacy_cover_stories", false);
            if (flippable && useLegacyCoverStories) {
                sectionEventLog.putData("forceOldCoverStories", true);
            }
            sectionEventLog.trackSubscription(section.getService());
            Bundle sourceExtras = getArguments().getBundle("extra_content_discovery_from_source");
            if (sourceExtras != null) {
                // sponsoredCampaign is copied on its own and then taken out of the nested
                // arguments bundle before addBundle copies the remaining keys.
                if (sourceExtras.containsKey("sponsoredCampaign") && sourceExtras.getString("sponsoredCampaign") != null) {
                    sectionEventLog.putData("sponsoredCampaign", sourceExtras.getString("sponsoredCampaign"));
                    sourceExtras.remove("sponsoredCampaign");
                }
                sectionEventLog.addBundle(sourceExtras);
            }
        } else {
            // Without a resolvable section nothing else is set up, and the activity closes.
            getActivity().finish();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Either of two launch-source argument flags sets launchedFromSamsung, which later
            // switches shadows on pages and picks the "added to home" message.
            launchedFromSamsung = arguments.getBoolean("extra_launched_from_samsung", false)
                    || arguments.getBoolean("launched_by_sstream", false);
        }
        // Warns when the device is off Wi-Fi and mobile data use is restricted.
        if (!NetworkManager.instance.isWifi() && NetworkManager.instance.isMobileDataRestricted()) {
            ((FlipboardActivity) getActivity()).showMobileDataWarning();
        }
    }

    /**
     * Lets the host pass a bundle that onCreate uses when the system supplies none.
     */
    public final void setSavedInstanceState(Bundle saved) {
        this.savedInstanceState = saved;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ad groups are not saved, so each one removed at or before the current page moves the
        // saved index back by one. For groups [P0, Ad, P1, P2] with currentViewIndex 3, the ad at
        // position 1 lowers the index to 2, which still points at P2 in the saved [P0, P1, P2].
        ArrayList<Group> savedGroups = new ArrayList<>(groups);
        int viewIndex = currentViewIndex;
        Iterator<Group> iterator = savedGroups.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            // ad pages are not saved, so the index moves back past them
            if (iterator.next() instanceof Group.AdGroup) {
                iterator.remove();
                // position counts only the non-ad groups already passed. The viewIndex > 0 test
                // keeps the index from going negative when the reader is on a leading ad page.
                if (position <= viewIndex && viewIndex > 0) {
                    viewIndex--;
                }
                continue;
            }
            position++;
        }
        outState.putInt("current_view_index", viewIndex);
        outState.putParcelableArrayList("grouped_items", savedGroups);
    }

    final void processNewItems(boolean refreshed) {
        // Merges the section's current item list into the pages, on the UI thread. It first
        // dismisses the "feed_fetch_progress" dialog that fetchFeed shows, and it reads and clears
        // isRefreshing so toasts and "no new items" notices appear only for a refresh started by
        // the reader.
        List<FeedItem2> previousItems = null;
        sectionRestorer.checkUiThread("processNewItems");
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            BaseDialogFragment progress = (BaseDialogFragment) fragmentManager.findFragmentByTag("feed_fetch_progress");
            if (progress != null) {
                progress.dismiss();
            }
        }
        boolean wasRefreshing = isRefreshing;
        isRefreshing = false;
        List<FeedItem2> sectionItems = section.getItems();
        // After a refresh the new items are those before firstItem. For section items [Cover, N1,
        // N2, F, X] with firstItem F, newItems is [N1, N2], reachedFirstItem is true and
        // newBackupItem is Cover. Section covers never enter newItems; the last one seen becomes
        // the candidate backup item.
        if (refreshed) {
            List<FeedItem2> newItems = new ArrayList<>();
            FeedItem2 newBackupItem = null;
            boolean reachedFirstItem = false;
            for (FeedItem2 item : sectionItems) {
                if (item.isSectionCover()) {
                    newBackupItem = item;
                    continue;
                }
                if (item.equals(firstItem)) {
                    reachedFirstItem = true;
                    break;
                }
                newItems.add(item);
            }
            if (!newItems.isEmpty()) {
                FlipboardActivity activity = (FlipboardActivity) getActivity();
                if (!groups.isEmpty() && pagerView != null) {
                    // On page 0 of a section with a backup item, the pages are rebuilt from
                    // scratch: the backup page is refreshed when its item changed, every page
                    // after the first is dropped, and feedItems is refilled from the whole section
                    // list.
                    if (currentViewIndex == 0 && section.hasBackupItem()) {
                        if (newBackupItem != backupItem) {
                            showBackupPage();
                        }
                        groups.subList(1, groups.size()).clear();
                        while (pagerView.getPageCount() > 1) {
                            pagerView.removeFlippableViewAt(1);
                        }
                        feedItems.clear();
                        for (FeedItem2 item : section.getItems()) {
                            if (!item.isSectionCover()) {
                                addItemIfSupported(item);
                            }
                        }
                        ToastMessage.showMessage(activity, activity.getString(StringIds.new_items_loaded));
                        if (!feedItems.isEmpty()) {
                            currentItem = feedItems.get(feedItems.size() - 1);
                        }
                    } else {
                        // Away from the first page, the backup page at index 0 is removed and the
                        // new items wait in pendingItems for addPages. feedItems is cleared so the
                        // older continuation stops.
                        if (section.hasBackupItem()) {
                            groups.remove(0);
                            pagerView.removeFlippableViewAt(0);
                        }
                        pendingItems.addAll(newItems);
                        feedItems.clear();
                        firstItem = newItems.get(0);
                        if (!wasRefreshing && activity != null && activity.isResumed()) {
                            ToastMessage.showMessage(activity, activity.getString(StringIds.new_items_loaded));
                            newItemsToastShown = true;
                        }
                        // When the new batch did not reach the old first item, the old pages
                        // become a gap. gapStartIndex starts at 0 and addGroup raises it for each
                        // page inserted at or before it, so it keeps pointing at the first old
                        // page; section.updating stays set until tryNukeOldPages clears the gap.
                        if (!reachedFirstItem) {
                            gapStartItem = newItems.get(newItems.size() - 1);
                            gapStartIndex = 0;
                            hasGap = true;
                            section.updating = true;
                        }
                    }
                } else {
                    // With no pages yet, feedItems is rebuilt as the new items followed, when the
                    // batch did not reach firstItem, by the items it held before.
                    if (!reachedFirstItem && !feedItems.isEmpty()) {
                        previousItems = new ArrayList<>(feedItems);
                    }
                    feedItems.clear();
                    firstItem = newItems.get(0);
                    for (FeedItem2 item : newItems) {
                        addItemIfSupported(item);
                    }
                    if (previousItems != null) {
                        for (FeedItem2 item : previousItems) {
                            addItemIfSupported(item);
                        }
                    }
                    if (!feedItems.isEmpty()) {
                        currentItem = feedItems.get(feedItems.size() - 1);
                    }
                }
                // Ad pages are cleared before new pages are built so ad positions can be scheduled
                // again against the new page list.
                clearAdPagesAndReinitAds();
                addPages(wasRefreshing);
            } else if (wasRefreshing) {
                if (newBackupItem != null && !newBackupItem.equals(backupItem)) {
                    showBackupPage();
                } else {
                    FlipboardActivity activity = (FlipboardActivity) getActivity();
                    activity.getDialogHelper().showWithIcon(0, activity.getString(StringIds.no_new_items));
                }
            }
        } else {
            // position of the last item already taken into feedItems
            int lastIndex = -1;
            if (currentItem != null) {
                FeedItem2 lastItem = currentItem;
                int index = 0;
                for (FeedItem2 item : sectionItems) {
                    if (item.equals(lastItem)) {
                        lastIndex = index;
                        break;
                    }
                    index++;
                }
            }
            if (lastIndex + 1 < sectionItems.size()) {
                boolean added = false;
                for (FeedItem2 item : sectionItems.subList(lastIndex + 1, sectionItems.size())) {
                    // Items need an id, must not be excluded, and are skipped as editor picks only
                    // when isCoverStory is set. Section covers and muted items are not added, but
                    // such items can still become pendingDetailItem.
                    if (item.id != null && !section.isExcluded(item) && (!isCoverStory || !item.isEditorPick)) {
                        if (!item.isSectionCover() && !sectionRestorer.getCurrentUser().isItemMuted(item, null)) {
                            addItemIfSupported(item);
                            added = true;
                        }
                        if (item.wantsFullPage) {
                            pendingDetailItem = item;
                        }
                    }
                }
                // Pages are built only when something was added and fewer than five pages remain
                // after the current one.
                if (added && needMorePages()) {
                    addPages(false);
                }
            } else if (wasRefreshing && FlipboardManager.instance.isFlipsterEnabled) {
                FlipboardActivity activity = (FlipboardActivity) getActivity();
                // Debug-only notice, shown when a refresh brought nothing further and
                // isFlipsterEnabled is set.
                activity.getDialogHelper().showWithIcon(0, activity.getString(StringIds.no_new_items) + " oops");
            }
            if (!feedItems.isEmpty()) {
                currentItem = feedItems.get(feedItems.size() - 1);
            }
        }
        // feedItems is re-sorted on every path, refreshed or not.
        sortStickyItems(feedItems);
    }

    final void setCurrentViewIndex(int index) {
        // Storing the index also retries gap removal. Entering a franchise page starts a franchise
        // event; moving to another page that shares the franchise item keeps the event and only
        // switches currentFranchiseGroup; a page without a franchise ends the event. Indices
        // beyond groups are stored without any tracking change.
        FlipboardManager.instance.checkUiThread("SectionFragment:setCurrentViewIndex");
        currentViewIndex = index;
        tryNukeOldPages();
        if (index < groups.size()) {
            Group group = groups.get(index);
            if (group.franchise != null) {
                if (currentFranchiseGroup != null) {
                    if (!group.sharesFranchiseItem(currentFranchiseGroup)) {
                        endFranchiseTracking("change_page");
                        startFranchiseTracking(group);
                    } else {
                        currentFranchiseGroup = group;
                    }
                } else {
                    startFranchiseTracking(group);
                }
            } else {
                endFranchiseTracking("change_page");
            }
        }
    }

    private void startFranchiseTracking(Group group) {
        // Builds the franchise event without sending it; endFranchiseTracking adds the exit data
        // and sends it. numPages is written only when positive, and every entry of the franchise
        // item's sourceInfo is copied onto the event.
        if (group.franchise != null) {
            franchiseEvent = new UsageEvent("franchise");
            currentFranchiseGroup = group;
            franchiseEvent.putData("action", "displayed");
            franchiseEvent.putData("sectionIdentifier", section.getSectionId());
            if (group.franchise.numPages > 0) {
                franchiseEvent.putData("numPages", group.franchise.numPages);
            }
            FeedItem2 item = group.franchise.item;
            if (item.sourceInfo != null) {
                for (String key : item.sourceInfo.keySet()) {
                    franchiseEvent.putData(key, item.sourceInfo.get(key));
                }
            }
        }
    }

    public final void onSectionClosed() {
        // Closing the section ends any open franchise event with exit method "close".
        endFranchiseTracking("close");
    }

    private void endFranchiseTracking(String exitMethod) {
        // Does nothing when no franchise event is open. The duration is the wall-clock time since
        // the event's timestamp, pageInFranchise is written only for positions above 0 so a first
        // page leaves it out, and both tracking fields are cleared after sending.
        if (franchiseEvent != null) {
            franchiseEvent.putData("exitMethod", exitMethod);
            franchiseEvent.putData("exitSectionIdentifier", null);
            if (currentFranchiseGroup.franchise.position > 0) {
                franchiseEvent.putData("pageInFranchise", currentFranchiseGroup.franchise.position);
            }
            franchiseEvent.duration = System.currentTimeMillis() - franchiseEvent.timestamp;
            addProminenceOverride(franchiseEvent);
            franchiseEvent.send();
            franchiseEvent = null;
            currentFranchiseGroup = null;
        }
    }

    final void tryNukeOldPages() {
        // Acts only while a gap exists, the reader is on a page before it and no flip animation is
        // running.
        FlipboardManager.instance.checkUiThread("SectionFragment:tryNukeOldPages");
        if (hasGap && gapStartIndex > currentViewIndex &&
                pagerView.getRunningAnimationCount() == 0) {
            // Example: with 12 groups, gapStartIndex 4 and the reader on page 2, eight pages are
            // removed and pages 0 to 3 remain. Their items leave itemToPageIndex so they can be
            // placed again without duplicate alerts, and currentItem becomes gapStartItem so the
            // next non-refresh update continues after the last new item.
            hideEmptyView();
            // Remove the pages from the end so the backstack makes sense in case we hit 'back' from
            // the detail page
            while (groups.size() > gapStartIndex) {
                pagerView.removeFlippableViewAt(pagerView.getPageCount() - 1);
                Group removed = groups.remove(groups.size() - 1);
                for (FeedItem2 fi : removed.items) {
                    itemToPageIndex.remove(fi);
                }
            }
            hasGap = false;
            gapStartIndex = 0;
            currentItem = gapStartItem;
            gapStartItem = null;
            section.updating = false;
        }
    }

    /**
     * Marks the promoted items on a page as seen.
     *
     * @param index the page index
     */
    public final void markItemsViewed(int index) {
        // Only when hasPageIndexTracking is set. Promoted items that are not editor picks among
        // the Bindable views of the given page are marked read and their views refreshed on the UI
        // thread, and the page's franchise item gets the same treatment. The final markItemsRead
        // call with a null item runs whenever tracking is on, even for an out-of-range index.
        if (hasPageIndexTracking) {
            if (index >= 0 && groups != null && index < groups.size()) {
                View child = pagerView.getFlippableContent(index);
                if (child != null) {
                    List<Bindable> items = new ArrayList<Bindable>();
                    TabletSectionView.collectItems(child, items);
                    for (Bindable item : items) {
                        FeedItem2 feedItem = item.getItem();
                        if (feedItem.isPromoted && !feedItem.isEditorPick) {
                            FlipboardManager.instance.markItemsRead(section, feedItem);
                            sectionRestorer.postToUiThread(new ItemUpdateRunnable(this, item));
                        }
                    }
                    // find a franchise item
                    Group g = groups.get(index);
                    FeedItem2 franchiseItem = g.franchise == null ? null : g.franchise.item;
                    if (franchiseItem != null && franchiseItem.isPromoted && !franchiseItem.isEditorPick) {
                        FlipboardManager.instance.markItemsRead(section, franchiseItem);
                    }
                }
            }
            FlipboardManager.instance.markItemsRead(section, (FeedItem2) null);
        }
    }

    final boolean needMorePages() {
        // True when fewer than five pages follow the current one. With 10 groups and
        // currentViewIndex 5 it computes 4 and returns true; at index 4 it computes 5 and returns
        // false. Without a pager it returns false.
        sectionRestorer.checkUiThread("SectionFragment:needMorePages");
        return pagerView != null && groups.size() - 1 - currentViewIndex < 5;
    }

    List<Group> buildGroupsForItem(FeedItem2 dropCapItem, List<Group> allGroups) {
        // Splits a group item's inner items into franchise pages. Muted inner items are dropped
        // from a copy first. innerItems shrinks through the top-image removal and through
        // buildGroup removing what it places, and the loop runs until it is empty. Every page gets
        // a SectionInfo with its 0-based position, and after the loop each page's numPages is set
        // to the total.
        List<Group> ret = new ArrayList<Group>();
        List<FeedItem2> innerItems = new ArrayList<FeedItem2>(dropCapItem.innerItems);
        for (FeedItem2 item: dropCapItem.innerItems) {
            if (sectionRestorer.getCurrentUser().isItemMuted(item, section.getSectionId())) {
                innerItems.remove(item);
            }
        }

        boolean dropCapEnabled = FlipboardManager.instance.isFlipsterEnabled && FlipboardManager.instance.getConfig().groupEnabled;

        // The single-image first page applies only in cover-story sections, for items that show a
        // badge, and only when isFlipsterEnabled and the config's groupEnabled are both set.
        boolean isBigArticle = section.isCoverStories() && dropCapItem.showsBadge;

        int position = 0;
        while (!innerItems.isEmpty()) {
            Group g = null;
            int topImageIndex = -1;
            // Only the first page of the franchise can be the single largest image; it is marked
            // initialized, which makes createPage render it as an interstitial.
            if (ret.isEmpty() && dropCapEnabled && isBigArticle) {
                topImageIndex = findLargestImageIndex(innerItems);
            }
            if (topImageIndex != -1) {
                FeedItem2 topImageItem = innerItems.remove(topImageIndex);
                List<FeedItem2> topImageItemList = new ArrayList<FeedItem2>(1);
                topImageItemList.add(topImageItem);
                g = buildGroup(topImageItemList, allGroups, getPagerWidth(), getPagerHeight(), true, true);
                g.initialized = true;
            } else {
                g = buildGroup(innerItems, allGroups, getPagerWidth(), getPagerHeight(), true, true);
            }
            if (g != null) {
                SectionInfo franchise = new SectionInfo(dropCapItem);
                // The franchise title is taken from the item's sourceUrl field and the subtitle
                // from the source of its first attribution, when there is one.
                franchise.title = dropCapItem.sourceUrl;
                if (dropCapItem.attributions != null && dropCapItem.attributions.size() > 0) {
                    franchise.subtitle = dropCapItem.attributions.get(0).source;
                }
                franchise.position = position++;
                g.setFranchise(franchise);
                ret.add(g);
            }
        }

        for (Group g: ret) {
            g.franchise.numPages = ret.size();
        }
        return ret;
    }

    /**
     * Find the index of image with largest area
     * @param list List<FeedItem2>
     * @return index of image with the largest area.
     */
    private static int findLargestImageIndex(List<FeedItem2> list) {
        // Only items whose isPlayable() is true count, and images whose options contain "graphic"
        // are skipped. An image whose aspect ratio is at most 0.625 has its area scaled by 1.25,
        // so one of area 600000 scores 750000 and beats a wider image of area 700000. Returns -1
        // when nothing qualifies or every area is 0, and the first of equal scores wins.
        int topImageArea = 0;
        int topImageIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            FeedItem2 item = list.get(i);
            if (item.isPlayable()) {
                ImageData img = item.getBestImage();
                if (!(img.options != null && img.options.contains("graphic"))) {
                    float area = img.width * img.height;
                    // give preference to portrait images
                    float factor = img.getAspectRatio() <= 0.625f ? 1.25f : 1.0f;
                    int fullArea = (int) (factor * area);
                    if (fullArea > topImageArea) {
                        topImageArea = fullArea;
                        topImageIndex = i;
                    }
                }
            }
        }
        return topImageIndex;
    }

    final void addPages(boolean refresh) {
        // Returns early once the activity is gone. Pending refresh items go into a new, empty
        // group list; otherwise the existing groups are copied into dest so layout choice can look
        // at recent pages. The background runnable gets a copy of the items because the live lists
        // belong to the UI thread.
        sectionRestorer.checkUiThread("SectionFragment:addPages");
        // Don't add groups if we lost our activity already
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (pageLoadingFlag.compareAndSet(false, true)) {
            List<FeedItem2> src;
            ArrayList<Group> dest;
            boolean usingPending = !pendingItems.isEmpty();
            if (usingPending) {
                src = pendingItems;
                dest = new ArrayList<>();
            } else {
                src = feedItems;
                dest = new ArrayList<>(groups);
            }
            // An empty source releases the flag at once, since no background build will run.
            if (src.isEmpty()) {
                pageLoadingFlag.set(false);
                return;
            }
            // We can't modify the lists on a different thread so copy it and discard it after
            // making new groups.
            ArrayList<FeedItem2> itemsCopy = new ArrayList<>(src);
            FlipboardManager.instance.postToBackground(new GroupBuildRunnable(this, itemsCopy, dest, usingPending, refresh, src));
        }
    }

    private void addGroupAtEnd(Group g) {
        // Appends at the current end, with newPage false so the duplicate check applies to the
        // group's items.
        addGroup(groups.size(), g, false);
    }

    final void addGroup(int index, Group g, boolean newPage) {
        // A page inserted at the current index starts franchise tracking if none is running. Pages
        // inserted at or before the gap push gapStartIndex along. The first group added while the
        // empty view is showing also sets up ads and reports that page's impressions.
        sectionRestorer.checkUiThread("addGroup with index");
        if (index == currentViewIndex && currentFranchiseGroup == null) {
            startFranchiseTracking(g);
        }
        groups.add(index, g);

        if (hasGap && index <= gapStartIndex) {
            gapStartIndex++;
        }
        checkDuplicateItems(g, newPage);

        if (isShowingEmptyView) {
            hideEmptyView();
            if (groups.size() == 1) {
                loadAdPage(pagerView != null ? pagerView.getCurrentPage() : 0);
                trackPageImpressions(index);
            }
        }
    }

    boolean checkDuplicateSidebarGroups(List<ItemContainer> sidebarGroups, String type) {
        // Only when isFlipsterEnabled is set. Among non-null containers whose pagebox layout has
        // the given type, two with the same color field count as duplicates and raise an alert.
        // When the checked list is not the section's own list, that list is checked too; the
        // nested call passes the section's list, so it does not recurse again. A crash report
        // carrying the message is saved.
        boolean duplicateHasFound = false;
        if (FlipboardManager.instance.isFlipsterEnabled) {
            Set<Integer> pageIndexSet = new HashSet<Integer>();
            StringBuffer message = new StringBuffer();
            for (ItemContainer container : sidebarGroups) {
                PageboxLayout pageboxLayout;
                if (container != null) {
                    pageboxLayout = container.findPageboxLayout();
                } else {
                    pageboxLayout = null;
                }
                if (pageboxLayout != null && pageboxLayout.type.equals(type)) {
                    if (pageIndexSet.contains(pageboxLayout.color)) {
                        duplicateHasFound = true;
                        ToastMessage.showAlert((FlipboardActivity) getActivity(), "Duplicate sidebarGroup type " + type + " at pageIndex: " + pageboxLayout.color);
                        message.append("Duplicate sidebarGroup type ").append(type).append(" at pageIndex: ").append(pageboxLayout.color);
                    }
                    pageIndexSet.add(pageboxLayout.color);
                }
            }
            if (duplicateHasFound) {
                if (sidebarGroups != section.getSidebarGroups() && checkDuplicateSidebarGroups(section.getSidebarGroups(), type)) {
                    message.append("Duplicate sidebarGroup type " + type + " in section: " + section.getSectionId());
                }
                ExceptionHandler.saveException(new RuntimeException("Caught: Duplicate sidebarGroup in section").fillInStackTrace(), new BufferedCrashDescription(this, message));
            }
        }

        return duplicateHasFound;
    }

    /*
     * check if this section item is added twice. if an item in is the same item in any page, the duplicateHasFound is true.
     * skip duplication check for those items in franchise item (franchise item is unique in every page)
     */
    private boolean checkDuplicateItems(Group group, boolean isFranchiseAdded) {
        // Runs when isFlipsterEnabled is set or UsageEvent.shouldSample() allows it. Ad groups,
        // franchise groups and groups added with isFranchiseAdded skip the item check but still
        // advance duplicateCheckIndex. A hit is counted as a usage metric; in flipster mode it
        // also writes debug details, shows an alert, scans the section list for its own duplicates
        // and saves a crash report.
        boolean duplicateHasFound = false;
        if (FlipboardManager.instance.isFlipsterEnabled || UsageEvent.shouldSample()) {
            if (!(group instanceof Group.AdGroup)) {
                if (group.franchise == null && !isFranchiseAdded) {
                    for (FeedItem2 groupItem : group.items) {
                        if (itemToPageIndex.containsKey(groupItem)) {
                            String message = "Duplicate in section id: " + section.getSectionId() + " item id " + groupItem.id + "(" + groupItem.type + ")"  + " on page " + String.valueOf(itemToPageIndex.get(groupItem)) + " and " + duplicateCheckIndex + " while inserting page " + (groups.size() - 1);
                            UsageEvent.trackCount("unwanted.SectionFragment_duplicate_items");
                            if (FlipboardManager.instance.isFlipsterEnabled) {
                                debugLog.append(message).append("\n");
                                if (groupItem.isGroup()) {
                                    debugLog.append("GroupHash of item: ").append(groupItem.groupHash).append("and id:").append(groupItem.id).append("\n");
                                } else {
                                    debugLog.append("Hash of item: ").append(groupItem.hashValue).append("\n");
                                }

                                ToastMessage.showAlert((FlipboardActivity) getActivity(), "Duplicate item on page: " + String.valueOf(itemToPageIndex.get(groupItem)) + " and " + duplicateCheckIndex);
                                String listDuplicate = null;
                                Set<FeedItem2> itemSet = new HashSet<FeedItem2>();
                                for (FeedItem2 item : section.getItems()) {
                                    if (itemSet.contains(item)) {
                                        listDuplicate = " Duplicate in section list: " + item.id;
                                    }
                                    itemSet.add(item);
                                }
                                if (listDuplicate != null) {
                                    debugLog.append(listDuplicate).append("\n");
                                }

                                ExceptionHandler.saveException(new RuntimeException("Duplicate item in section")
                                        .fillInStackTrace(), new LatestCrashDescription(this));
                            }
                            duplicateHasFound = true;
                        }
                        itemToPageIndex.put(groupItem, duplicateCheckIndex);
                    }
                }
            }
            duplicateCheckIndex++;
        }
        return duplicateHasFound;
    }

    final DetailPagerView getPagerView() {
        // The fragment's root view is the pager, so this returns null before onCreateView and
        // after the view is destroyed.
        return (DetailPagerView) getView();
    }

    final void sortStickyItems(List<FeedItem2> feedItems) {
        // Each read item with a sourceDomainUrl removes every unread item from the same domain,
        // walking the list backwards so removals do not skip entries. For [R(a, read), U1(a),
        // U2(b)], U1 is removed and [R, U2] remains. When a removed item is the section's cover
        // item from that domain, the read item is moved into its place. The list passed in is
        // changed in place.
        LinkedList<FeedItem2> sticky = new LinkedList<FeedItem2>();
        for (FeedItem2 i : feedItems) {
            if (i.isRead) {
                sticky.add(i);
            }
        }

        for (FeedItem2 i : sticky) {
            if (i.sourceDomainUrl != null) {
                int j = feedItems.size();
                while (j-- > 0) {
                    FeedItem2 newItem = feedItems.get(j);
                    if (!newItem.isRead) {
                        if (i.sourceDomainUrl.equals(newItem.sourceDomainUrl)) {
                            feedItems.remove(j);
                            if (newItem.equals(section.getCoverItem()) &&
                                    newItem.sourceDomainUrl.equalsIgnoreCase(section.getCoverItem().sourceDomainUrl)) {
                                feedItems.remove(i);
                                feedItems.add(j, i);
                            }
                        }
                    }
                }
            }
        }
    }

    public final boolean handleVolumeKey(KeyEvent event) {
        // Volume down flips forward and volume up flips back. The matching key-up events are also
        // reported as handled so the system does not change the volume; without a pager, key-down
        // events are not handled.
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && pagerView != null) {
            handled = true;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    pagerView.flipBackward();
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    pagerView.flipForward();
                    break;
                default:
                    handled = false;
                    break;
            }
        }

        // Make sure we handle up and down events to prevent system from
        // adjusting volume.
        //
        if (!handled && event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                        || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            handled = true;
        }

        return handled;
    }

    private void removeGroupItems(Group group) {
        // When the group's franchise item was still in feedItems, removing it is enough; otherwise
        // each item is removed, and list items remove their sub items instead.
        if (group.franchise == null || !feedItems.remove(group.franchise.item)) {
            for (FeedItem2 item : group.items) {
                if ("list".equals(item.type)) {
                    feedItems.removeAll(item.subItems);
                } else {
                    feedItems.remove(item);
                }
            }
        }
    }

    final void showContributorInvite(Invite pendingInvite) {
        // Sends the invite-received event before accepting the invite; InviteCallback handles the
        // result with the activity captured here.
        FlipboardActivity activity = (FlipboardActivity)getActivity();
        UsageEvent usageEvent = new UsageEvent("event");
        usageEvent.putData("id", "didReceiveContributorInvite");
        usageEvent.putData("sectionIdentifier", section.getId());
        usageEvent.send();
        sectionRestorer.acceptInvite(pendingInvite.magazineTarget, pendingInvite.inviteToken, new InviteCallback(this, activity, pendingInvite));
    }

    @Override
    public final void onEvent(Object sender, Object event, Object param) {
        // A finished flip posts a scroll check with the current index and running animation count.
        // In flippable sections it also marks the page just left as viewed: a NEXT flip onto page
        // 4 marks page 3, and a backward flip onto page 4 marks page 5.
        PagerEvent state = (PagerEvent) event;
        PageDirection direction = (PageDirection) param;
        if (state == PagerEvent.FLIP_FINISHED) {
            int index = this.currentViewIndex;
            int running = getPagerView().getRunningAnimationCount();
            sectionRestorer.postToUiThread(new ScrollCheckRunnable(this, running, index));
            if (isFlippable) {
                markItemsViewed((direction == PageDirection.NEXT ? -1 : 1) + this.currentViewIndex);
            }
        } else if (state == PagerEvent.FLIP_WILL_COMPLETE) {
            sectionRestorer.postToUiThread(new UpdateViewRunnable(this));
        } else if (state == PagerEvent.FLIPS_IDLE) {
            final int pageIndex = pagerView.getCurrentPage();
            // When flipping stops on the last page of a flippable section, loading more is
            // scheduled after markLastPageReadDelay seconds. A value of 1.5 gives 1500 ms, and 0
            // falls back to 500 ms.
            FlipboardManager.instance.postToUiThread(new ReloadSectionRunnable(this));
            if (isFlippable && pageIndex == groups.size() - 1) {
                int delayMs = (int) (sectionRestorer.getConfig().markLastPageReadDelay * 1000.0F);
                if (delayMs == 0) {
                    delayMs = 500;
                }
                sectionRestorer.postDelayed(delayMs, new LoadMoreRunnable(this));
            }
        } else if (state == PagerEvent.FLIP_NEXT_TO_LOAD_MORE) {
            // Asking to flip past the end flags the section as updating and shows a loading state;
            // the pager flips forward only outside TV mode.
            section.updating = true;
            showScrubberOrEmpty();
            if (FlipboardApplication.sInstance.isNotTvMode()) {
                pagerView.flipForward();
            }
        }
    }

    @Override
    public final void onPositionChanged(int index) {
        // Pages that are not ad pages are loaded on a position change; ScrollToRunnable runs in
        // the background for every change.
        if (pagerView != null && !(pagerView.getFlippableContent(index) instanceof DataSectionView)) {
            pagerView.loadPage(index);
        }
        sectionRestorer.postToBackground(new ScrollToRunnable(this, index));
    }

    @Override
    public final void onDataChanged() {
        // Keeps the scrubber and currentViewIndex in step with the pager and builds more pages
        // near the end. With 20 pages, reaching page 15 satisfies 15 >= 20 - 5 and calls addPages.
        if (pagerView != null) {
            scrubberSetPosition(pagerView.getCurrentPage());
            setCurrentViewIndex(pagerView.getCurrentPage());
            pagerView.requestTextureUpdate();
            if (pagerView.getCurrentPage() >= pagerView.getPageCount() - 5) {
                addPages(false);
            }
            final int pageIndex = currentViewIndex;
            sectionRestorer.postToBackground(new NotifyPageChangedRunnable(this, pageIndex));
        }
    }

    public final void onLeftScrubberLabelClicked(View view) {
        // The scrubber reset runs on the pager renderer's GL thread after the flip to the first
        // page.
        DetailPagerView pager = getPagerView();
        if (pager != null) {
            pager.flipToFirstPage();
            SectionScrubber scrubber = this.scrubber;
            if (scrubber != null) {
                pager.getRenderer().runOnGlThread(new ResetScrubberRunnable(this, scrubber));
            }
        }
    }

    public final void onRightScrubberLabelClicked(View view) {
        // The scrubber moves to the page index returned by flipToLastPage, on the renderer's GL
        // thread.
        DetailPagerView pager = getPagerView();
        if (pager != null) {
            int lastPage = pager.flipToLastPage();
            final SectionScrubber scrubber = this.scrubber;
            if (scrubber != null) {
                pager.getRenderer().runOnGlThread(new ScrubToPageRunnable(this, scrubber, lastPage));
            }
        }
    }

    public final void onSubsectionClicked(View view) {
        // Only for logged-in service sections. A null view means the title button of the current
        // page is used. The button's pressed background, chosen by its "use_white_icons" tag, is
        // cleared again when request 20023 returns in onActivityResult.
        if (section.isLoggedInServiceSection()) {
            if (view == null) {
                DetailPagerView pagerView = getPagerView();
                view = pagerView.getFlippableContent(pagerView.getCurrentPage()).findViewById(Ids.section_title_button);
            }
            Intent i = new Intent(getActivity(), SubsectionActivity.class);
            i.putExtra(SubsectionActivity.SERVICE_NAME_EXTRA, section.getService());
            i.putExtra(SubsectionActivity.SECTION_ID_EXTRA, section.getSectionId());
            startActivityForResult(i, 20023);
            getActivity().overridePendingTransition(AnimRes.zoom_in, 0);

            String viewTag = (String) view.getTag();
            if (viewTag != null && viewTag.equalsIgnoreCase("use_white_icons")) {
                view.setBackgroundResource(ColorRes.section_title_pressed_white);
            } else {
                view.setBackgroundResource(ColorRes.section_title_pressed);
            }
            subsectionButton = view;
            UsageTracker.instance.incrementCounter("sectionTitleButtonTapped");
        }
    }

    public final void onBackToTopClicked(View view) {
        // Refreshes when the section can update, otherwise jumps to the first page. A trailing
        // loading page, marked by pendingLayout, is removed in both cases and isAdPageDisplayed
        // reset.
        if (pagerView != null && pagerView.getFlippableViews() != null) {
            if (section.canUpdate()) {
                fetchFeed();
            } else {
                getPagerView().flipToFirstPage();
            }

            FlippingContainer container = pagerView.getFlippableViews().get(pagerView.getFlippableViews().size() - 1);
            View lastPage = container.getChild();
            if (((SectionPageLayout) lastPage).pendingLayout) {
                pagerView.removeFlippableView(lastPage);
                isAdPageDisplayed = false;
            }
        }
    }

    final void openPendingDetail() {
        // One-shot: the item is cleared after launch. Metered items open DetailActivity and others
        // DetailActivityStayOnRotation, and the ad impression count is passed on so the detail
        // screen can continue it.
        if (pendingDetailItem != null) {
            MeteringState meteringState = Metering.getMeteringState(getActivity(), pendingDetailItem);
            boolean willBeMetered = pendingDetailItem.attributionLabel != null && meteringState != MeteringState.NONE;
            Intent intent = new Intent(getActivity(), willBeMetered ? DetailActivity.class : DetailActivityStayOnRotation.class);
            if (adManager != null) {
                intent.putExtra("pages_since_last_ad", adManager.getImpressionCount());
            }
            intent.putExtra("extra_item_ids", new String[]{ pendingDetailItem.id });
            startDetailActivity(intent, pendingDetailItem, null);
            pendingDetailItem = null;
        }
    }

    public final boolean handleMenuItem(MenuItem item) {
        // Dispatches overflow menu actions by item id and returns false for every item. pagerView
        // is cast to TabletSectionView, which is what onCreateView creates.
        TabletSectionView pagerView = (TabletSectionView) this.pagerView;

        if (item.getItemId() == Ids.menu_go_to_first_page) {
            pagerView.flipToFirstPage();

            // After jumping to the first page the ad manager is told which page is selected, on a
            // background thread.
            if (adManager != null) {
                final int pageIndex = pagerView.getCurrentPage();
                sectionRestorer.postToBackground(new NotifyPageSelectedRunnable(this, pageIndex));
            }
        } else if (item.getItemId() == Ids.menu_search) {
            // open toc search activity on tablet
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                Intent intent = new Intent(getActivity(), SearchTabletActivity.class);
                intent.putExtra("extra_origin_section_id", section.getId());
                getActivity().startActivity(intent);
            }
        } else if (item.getItemId() == Ids.menu_content_drawer) {
            // open TOC
            ContentDrawerActivity.openContentDrawer(getActivity());
            if (scrubber != null) {
                scrubber.setVisibility(View.INVISIBLE);
            }
        } else if (item.getItemId() == Ids.menu_add_section) {
            // The notice is shown first; the section is added only when the user does not have it
            // yet, and the cover texture is refreshed to show the subscribed state.
            String msg = launchedFromSamsung ? getResources().getString(StringIds.added_to_home_samsung) : getResources().getString(StringIds.added_to_home);
            ToastMessage.showNotice((FlipboardActivity) getActivity(), msg);

            if (!sectionRestorer.getCurrentUser().containsSection(section)) {
                sectionRestorer.getCurrentUser().addSection(section, true);
                // redraw the cover page to show the subscribed button
                pagerView.requestTextureUpdate();
            }
            UsageTracker.instance.incrementCounter("sectionAddButtonTapped");
        } else if (item.getItemId() == Ids.menu_compose) {
            startActivity(new Intent(getActivity(), ComposeActivity.class).putExtra("extra_section_id", section.getId()));
        } else if (item.getItemId() == Ids.menu_view_cart) {
            // cartViewCount is reported in the section event from onDestroy.
            cartViewCount++;
            String url = section.getMeta().ecommerceCheckoutURL;
            if (url != null) {
                AndroidUtil.openUri(getActivity(), Uri.parse(url));
            }
        } else if (item.getItemId() == Ids.menu_offline_sync) {
            new OfflineSyncTask((FlipboardActivity) getActivity(), Collections.singletonList(section)).startSync();
        } else if (item.getItemId() == Ids.menu_get_invite_link || item.getItemId() == Ids.menu_invite_contributor) {
            // A loading dialog stays up while the invite request runs; ShareResultCallback
            // receives the dialog and whether this was the contributor-invite item.
            PositionedDialogFragment dialog = new PositionedDialogFragment();
            dialog.setMessage(StringIds.loading_message);
            dialog.setListener(new CancelDialogListener(this));
            dialog.show(getFragmentManager(), "loading");

            boolean isJoin = item.getItemId() == Ids.menu_invite_contributor;

            if (isJoin) {
                UsageEvent.trackSimpleEvent("inviteContributorButtonTapped");
            }

            FlipboardManager.instance.inviteContributor(section.getSectionId(),
                    section.getTitle(), section.getSubtitle(), "", "", isJoin,
                    new ShareResultCallback(this, dialog, isJoin));

        } else if (item.getItemId() == Ids.menu_show_contributors) {
            showContributors();
        } else if (item.getItemId() == Ids.menu_share_magazine) {
            ShareHelper.shareMagazine(section, (FlipboardActivity) getActivity());
        } else if (item.getItemId() == Ids.edit_magazine) {
            ShareActivity.startEditMagazine((FlipboardActivity) getActivity(), sectionRestorer.getCurrentUser().findMagazine(section.getSectionKey()), section);
        } else if (item.getItemId() == Ids.menu_delete_magazine) {
            ShareHelper.confirmDeleteMagazine((FlipboardActivity) getActivity(), section);
        } else if (item.getItemId() == Ids.menu_add_to_magazine) {
            ShareHelper.addItemToMagazine(section, section.getCoverItem(), new RefreshCallback(this));
        } else if (item.getItemId() == 34234) {
            Intent settingsIntent = new Intent(getActivity(), SettingsDensityActivity.class);
            settingsIntent.putExtra("sid", section.getSectionId());
            startActivityForResult(settingsIntent, 20035);
        }
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Instead of filling the given menu, the overflow menu of the current page's own action
        // bar is toggled.
        FLActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.toggleOverflowMenu();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the subsection screen: the title button's background is cleared, and a
        // different chosen section is opened. A placeholder pending section is registered when the
        // user does not have it.
        if (requestCode == 20023) {
            if (subsectionButton != null) {
                //noinspection deprecation
                subsectionButton.setBackgroundDrawable(null);
            }

            if (resultCode == Activity.RESULT_OK && data != null) {
                final String sectionIdentifier = data.getStringExtra("sid");
                if (!section.matchesId(sectionIdentifier)) {
                    Section pendingSection = sectionRestorer.getCurrentUser().findSection(sectionIdentifier);
                    if (pendingSection == null) {
                        pendingSection = new Section(sectionIdentifier, "Title", "Service", "image", false);
                        sectionRestorer.getCurrentUser().addPendingSection(pendingSection);
                    }
                    Bundle args = new Bundle();
                    args.putString("source", "masthead");
                    String sectionGroupIdentifier = data.getStringExtra("extra_section_group_id");
                    if (sectionGroupIdentifier != null) {
                        args.putString("sectionGroupIdentifier", sectionGroupIdentifier);
                    }
                    args.putString("originSectionIdentifier", section.getId());
                    startActivity(pendingSection.createIntent(getActivity(), args));
                }
            }
        } else if (requestCode == 20034) {
            // Result of a detail screen: the item last viewed there is looked up, and when it sits
            // on another page the pager, scrubber and ad manager move to that page. Marking the
            // page read runs for a flipmag result or after such a move.
            if (data != null) {
                final String itemId = data.getStringExtra("extra_result_item_id");
                int newIndex = findGroupIndexForItem(itemId);
                boolean shouldTranslate = newIndex >= 0 && newIndex != currentViewIndex;
                if (shouldTranslate) {
                    setCurrentViewIndex(newIndex);
                    DetailPagerView pager = getPagerView();
                    if (pagerView != null) {
                        pager.loadPage(newIndex);
                        scrubberSetPosition(newIndex);
                    }
                    if (adManager != null) {
                        sectionRestorer.postToBackground(new DeleteItemRunnable(this, newIndex));
                    }
                }
                if (data.getBooleanExtra("extra_result_is_flipmag", false) || shouldTranslate) {
                    FlipboardManager.instance.postToBackground(new MarkItemReadRunnable(this, newIndex));
                }
            }
        } else if (requestCode == 7737 && resultCode == Activity.RESULT_OK && data != null) {
            // An invite JSON returned by request 7737 is parsed and accepted; a parse failure is
            // only logged.
            String json = data.getStringExtra("extra_invite");
            try {
                showContributorInvite(new ApiReader(json).parseInvite());
            } catch (IOException e) {
                Logger.mainLogger.error(e);
            }
        } else if (requestCode == 20035 && !CommonUtil.equal(section.getProminence(), originalProminence)) {
            Bundle args = new Bundle();
            args.putString("source", "prominenceOverride");
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            startActivity(section.createIntent(activity, args));
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }

        // Every result with data folds its usage numbers into this fragment: flip count, active
        // time and, when a non-negative value is present, the ad impression count, where -1 marks
        // its absence. An item flagged as inappropriate is hidden through the host activity.
        if (data != null) {
            int flipCount = 0;
            Bundle extras = data.getExtras();
            if (extras != null) {
                flipCount = extras.getInt("usage_intent_extra_flipcount", 0);
                extraActiveMillis += extras.getLong("extra_result_active_time", 0L);
                if (adManager != null) {
                    int adCount = extras.getInt("pages_since_last_ad", -1);
                    if (adCount >= 0) {
                        adManager.setImpressionCount(adCount);
                    }
                }
            }
            totalFlipCount += flipCount;

            boolean flagged = extras != null && extras.getBoolean("intent_extra_flag_inappropriate");
            if (flagged) {
                String feedItemId = extras.getString("intent_extra_flag_inappropriate_feed_id");
                if (feedItemId != null && feedItemId.length() > 0) {
                    FeedItem2 fi = section.findItem(feedItemId);
                    if (fi != null) {
                        ((SectionTabletActivity)getActivity()).hideItem(fi);
                    }
                }
            }
        }
    }

    /** Searches all groups in order for an item with the given ID. Returns the index of the group containing the item, -1 if not found. */
    private int findGroupIndexForItem(String itemId) {
        // failed turns true when a match is found and then stops every loop, so i is the index of
        // the matching group. Albums match through their inner items, items without an id through
        // their sub items, and other items by their own id. An item on the fourth page returns 3,
        // and no match returns -1.
        boolean failed = false;
        int i = 0;
        while (i < groups.size() && !failed) {
            List<FeedItem2> items = groups.get(i).items;
            for (int j = 0; j < items.size() && !failed; j++) {
                FeedItem2 item = items.get(j);
                String id = item.id;
                if (item.isAlbum()) {
                    for (int k = 0; k < item.innerItems.size() && !failed; k++) {
                        failed = item.innerItems.get(k).id.equals(itemId);
                    }
                } else if (id == null) {
                    if (item.subItems != null && !item.subItems.isEmpty()) {
                        for (int k = 0; k < item.subItems.size() && !failed; k++) {
                            failed = item.subItems.get(k).id.equals(itemId);
                        }
                    }
                } else {
                    failed = id.equals(itemId);
                }
            }
            if (!failed) i++;
        }
        return !failed ? -1 : i;
    }

    public final boolean isNewItemsInserted() {
        // Reports whether a gap of old pages is pending removal.
        return hasGap;
    }

    public final void setPlaceholder(final String title, int count) {
        ((TabletSectionView) pagerView).setPlaceholder(title, count);
        // hasNewItemsInserted makes createPage show a hidden-item placeholder for excluded items
        // on pages built later.
        hasNewItemsInserted = true;
    }

    public final void reloadPages() {
        // Rebuilds the backup page and returns to the first page.
        showBackupPage();
        ((TabletSectionView) pagerView).flipToFirstPage();
    }

    public final void showBackupPage() {
        // Builds a page for the section's backup item with the "Backup" layout and puts it in slot
        // 0 of both groups and the pager, replacing what was there. addGroup gets newPage true, so
        // its items skip the duplicate check.
        backupItem = section.getBackupItem();
        Group dropCapGroup = new Group(section, getBackupCategory(), backupItem, false);
        SectionPageLayout drop = createPage(getActivity(), dropCapGroup);
        if (!groups.isEmpty()) {
            groups.remove(0);
        }
        addGroup(0, dropCapGroup, true);
        if (!section.isPrivate()) {
            drop.enableMenuItem();
        }
        drop.updateMenuForSection(section);
        drop.setScrubber(scrubber);
        drop.bindSection(section);
        drop.bindItems();
        pagerView.replaceFirstFlippableView(drop);
    }

    public final void refreshPageViews() {
        // Each page's title is refreshed; every pager child is cast to SectionPageLayout.
        if (pagerView != null) {
            for (FlippingContainer container : pagerView.getFlippableViews()) {
                ((SectionPageLayout) container.getChild()).refreshTitle();
            }
        }
    }

    public final void registerAudioListener() {
        // Registers at most one audio observer; onDestroy removes it.
        if (audioPlayer != null && audioListener == null) {
            audioPlayer.addObserver(audioListener = new AudioStateListener(this));
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        FlipView flipView = getPagerView();
        // Acts only when the display state is inactive and no flip is animating. Normally the
        // item's share menu opens; in flipster mode a debug action dialog opens for Bindable
        // views.
        if (!sectionRestorer.isDisplayStateActive() && flipView != null && flipView.getRunningAnimationCount() <= 0) {
            if (!FlipboardManager.instance.isFlipsterEnabled) {
                SocialHelper.showItemMenu((FlipboardActivity) getActivity(), section, ((Bindable) view).getItem());
            } else if (view instanceof Bindable) {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setCharItems(new String[]{"Redo page and print scores to device log", "Get score for current box",
                        "Remeasure current page", "Pick layout", "Check duplicates", "More"});
                dialog.setListener(new ItemMenuDialogListener(this, flipView, view));
                dialog.show(getActivity().getSupportFragmentManager(), "debug_mark");
            }
        }
    }

    public final void refreshScrubber() {
        // The scrubber helpers below do nothing when no scrubber was inflated, which is the case
        // when isTablet is false.
        if (scrubber != null) {
            scrubber.updatePlaybackVisibility();
        }
    }

    final void scrubberSetPageCount(int count) {
        if (scrubber != null) {
            scrubber.setNumberOfPages(count);
        }
    }

    final void scrubberSetPosition(int pos) {
        if (scrubber != null) {
            scrubber.setPosition(pos);
        }
    }

    final void showScrubberOrEmpty() {
        // Without a scrubber the empty-state page stands in as the loading indicator, and it is
        // appended only once.
        if (scrubber != null) {
            scrubber.setLoading(true);
        } else if (getPagerView() != null && !isShowingEmptyView) {
            showEmptyView();
        }
    }

    /**
     * Ensure {@link AdManager} has been instantiated and that the listener
     * is subscribed for callbacks.
     *
     * @param pageIndex Position for which to apply ad settings
     */
    final void loadAdPage(int pageIndex) {
        // Does nothing for sections without ads. The first call creates the manager for the
        // section id and resets it to the given page; the listener is created once and subscribed
        // outside the lock.
        if (section.hasAds()) {
            boolean isClearAd;
            if (adManager == null) {
                synchronized (adLock) {
                    if (adManager == null) {
                        adManager = AdManager.forKey(section.getSectionId());
                        isClearAd = true;
                    } else {
                        isClearAd = false;
                    }
                }
            } else {
                isClearAd = false;
            }
            AdListener newListener = null;
            if (adManagerListener == null) {
                synchronized (adLock) {
                    if (adManagerListener == null) {
                        newListener = new AdListener(this);
                        adManagerListener = newListener;
                    }
                }
            }
            if (newListener != null) {
                adManager.addObserver(newListener);
            }
            if (isClearAd) {
                adManager.reset(pageIndex, 0);
            }
        }
    }

    /**
     * Query ad service and insert ad page {@link DataSectionView} at ad position.
     */
    final void tryCreateAndInsertAdPage() {
        // Ads are inserted on the UI thread and only when the manager reports an ad ready. The
        // shared pageLoadingFlag keeps an insertion from running during a page build, and the
        // finally block releases it whatever happens.
        sectionRestorer.checkUiThread("tryCreateAndInsertAdPage");

        int adPageIndex;
        if (this.pagerView != null) {
            adPageIndex = this.pagerView.getCurrentPage();
        } else {
            adPageIndex = 0;
        }
        loadAdPage(adPageIndex);

        // Don't schedule any ad fetch if adManager has not initialized
        boolean needFetchAd;
        if (adManager != null && this.pagerView != null) {
            needFetchAd = adManager.isAdReady();
        } else {
            log.warn("tryCreateAndInsertAdPage: unable to init ads %t");
            needFetchAd = false;
        }
        if (needFetchAd && pageLoadingFlag.compareAndSet(false, true)) {
            try {
                int groupSize = groups.size();
                AdCandidate candidate = adManager.takeAd(adPageIndex, groupSize);
                // A candidate is used only if its selectedIndex is at most the page count, so it
                // either lands between existing pages or at the end. Only candidates with an ad
                // view get a page; the new page is inserted in groups and the pager at the same
                // index and the scrubber's page count follows.
                if (candidate != null && candidate.ad.selectedIndex <= groupSize) {
                    int adPositionIndex = candidate.ad.selectedIndex;

                    // The ad page's group wraps an image-typed placeholder item carrying the
                    // section's service key, with the "Backup" layout.
                    FeedItem2 item = new FeedItem2();
                    item.type = "image";
                    item.serviceKey = section.getService();
                    Group.AdGroup dropCapGroup = new Group.AdGroup(section,
                            getBackupCategory(), item, candidate);

                    DataSectionView drop;
                    if (candidate.adView != null) {
                        drop = new DataSectionView(getActivity(), dropCapGroup, candidate.ad);
                        AdImageItemTablet ai = (AdImageItemTablet) View.inflate(getActivity(), LayoutRes.ad_image_item, null);
                        Point size = AdManager.getDisplaySize();
                        ai.computeHitRects(candidate, size.x, size.y);
                        drop.addItemView(ai);
                        drop.fullBleedFirst = true;
                    } else {
                        drop = null;
                    }
                    DetailPagerView pagerView = this.pagerView;
                    if (pagerView != null && drop != null) {
                        addGroup(adPositionIndex, dropCapGroup, false);
                        drop.bindSection(section);
                        drop.bindItems();
                        pagerView.insertFlippableView(adPositionIndex, drop);
                        scrubberSetPageCount(groups.size());
                    }
                }
            } finally {
                pageLoadingFlag.set(false);
            }
        }
    }

    /**
     * Removes ad pages and reinitializes ad scheduling.
     */
    void clearAdPagesAndReinitAds() {
        // Walking from the last index down keeps removals from shifting indices not yet visited.
        // Ad groups and ad page views are checked separately at each index. Afterwards the ad
        // manager is re-read against the current page in the background.
        sectionRestorer.checkUiThread("clearAdPagesAndReinitAds");

        DetailPagerView pagerView = getPagerView();
        if (pagerView != null) {
            // Remove all existing ads from groups and pagerView
            for (int i = groups.size() - 1; i >= 0 ; i--) {
                if (groups.get(i) instanceof Group.AdGroup) {
                    groups.remove(i);
                }
                if (pagerView.getFlippableContent(i) instanceof DataSectionView) {
                    pagerView.removeFlippableViewAt(i);
                }
            }
        }
        if (adManager != null && this.pagerView != null) {
            int currentIndex = this.pagerView.getCurrentPage();
            sectionRestorer.postToBackground(new ReadGroupRunnable(this, currentIndex));
        }
    }

    final PageLayout getBackupCategory() {
        // The "Backup" layout is looked up once and cached; it serves backup-item pages,
        // single-album pages, ad pages and the fallback page.
        if (backupCategory == null) {
            backupCategory = FlipboardApplication.sInstance.getLayoutByName("Backup");
        }
        return backupCategory;
    }

    @Override
    public final FLActionBar getActionBar() {
        // Returns the action bar inside the pager child at currentViewIndex, or null when there is
        // no pager or no such child.
        DetailPagerView pager = getPagerView();
        if (pager != null) {
            View v = pager.getChildAt(currentViewIndex);
            if (v != null) {
                return (FLActionBar) v.findViewById(Ids.action_bar);
            }
        }
        return null;
    }

    public final void onAttributionClicked(View view) {
        // A String tag is opened as a URI with ACTION_VIEW. A FeedItem2 tag opens a social card
        // screen outside TV mode and shows an inline card for the item's top ancestor in TV mode.
        Object oTag = view.getTag();
        if (oTag != null) {
            if (oTag instanceof String) {
                String usernameQuery = (String) view.getTag();
                if (usernameQuery != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(usernameQuery));
                    startActivity(intent);
                }
            } else if (oTag instanceof FeedItem2) {
                if (!FlipboardApplication.sInstance.isTvModeOn() && getActivity() != null) {
                    SocialHelper.openSocialCard((FeedItem2) oTag, section, (FlipboardActivity) getActivity());
                } else {
                    SocialHelper.showSocialCard(view, section, ((FeedItem2) oTag).getPrimaryItem().getTopAncestor(), (FeedItem2) oTag);
                }
            }
        }
    }

    public final void onPageboxClick(View layoutView) {
        // Opens the pagebox's target as a pending section built from the item's rawUrl and
        // sourceUrl. A feedUrl of "pageboxList" maps to "list", "pageboxGrid" maps to "grid", and
        // any other value is passed on unchanged. The click is then reported with the item's
        // dedupe key.
        FeedItem2 item = (FeedItem2) layoutView.getTag();
        final Section s = new Section(item.rawUrl, item.sourceUrl, null, null, false);
        sectionRestorer.getCurrentUser().addPendingSection(s);
        Bundle args = new Bundle();
        args.putString("source", "pagebox");
        args.putString("sectionGroupIdentifier", item.title);
        String pageboxType = item.feedUrl;
        if (item.feedUrl != null && "pageboxList".equals(item.feedUrl)) {
            pageboxType = "list";
        } else if (item.feedUrl != null && "pageboxGrid".equals(item.feedUrl)) {
            pageboxType = "grid";
        }
        args.putString("presentationStyle", pageboxType);
        if (item.topicUrl != null) {
            args.putString("sponsoredCampaign", item.topicUrl);
        }
        args.putString("originSectionIdentifier", section.getId());
        startActivity(s.createIntent(getActivity(), args));
        AdManager.reportClick(item.dedupeKey, null);
    }

    public final PageSnapshot getCurrentAdPageView() {
        // A snapshot is taken only while page 0 is showing in a section with a backup item.
        if (pagerView != null && section.hasBackupItem() && pagerView.getCurrentPage() == 0) {
            return pagerView.createPageSnapshot(0);
        } else {
            return null;
        }
    }

    public final void showContributors() {
        // Opens only when the section lists at least one contributor.
        if (section.contributors != null && !section.contributors.isEmpty()) {
            ContributorsFragment fragment = new ContributorsFragment();
            fragment.setSection(section);
            fragment.setListener(new SectionRefreshListener(this));
            fragment.show(((FlipboardActivity) getActivity()).getSupportFragmentManager(), "edit_contributors");
        }
    }

    private void fetchFeed() {
        // isRefreshing marks the refresh as reader-started for processNewItems. The progress
        // dialog is shown only while the activity is resumed, under the tag processNewItems
        // dismisses.
        isRefreshing = true;
        sectionRestorer.refreshUser(sectionRestorer.getCurrentUser());
        section.refresh();
        FragmentManager fragmentManager = getFragmentManager();
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null && activity.isResumed() && fragmentManager != null) {
            PositionedDialogFragment dialog = new PositionedDialogFragment();
            dialog.enableCloseButton();
            dialog.setMessage(StringIds.refreshing_feed);
            dialog.setListener(new SectionDialogListener(this));
            dialog.show(fragmentManager, "feed_fetch_progress");
        }
    }

    public final void refreshFromServer() {
        fetchFeed();
    }

    public final int getCurrentPageIndex() {
        // Returns 0 without a pager.
        return pagerView != null ? pagerView.getCurrentPage() : 0;
    }

    private void showEmptyView() {
        // The empty view is created and bound once, asked for its next page on every call, and
        // appended to the pager only when detached.
        if (pagerView != null && !isShowingEmptyView) {
            if (emptyStateView == null) {
                emptyStateView = new EmptySectionView(pagerView.getContext());
                emptyStateView.setShowShadow(launchedFromSamsung);
                emptyStateView.bindSection(section);
            }
            emptyStateView.loadNextPage();
            if (emptyStateView.getParent() == null) {
                pagerView.appendFlippableView(emptyStateView);
            }
            isShowingEmptyView = true;
        }
    }

    private void hideEmptyView() {
        // The flag is reset only while a pager exists.
        if (pagerView != null) {
            if (emptyStateView != null && emptyStateView.getParent() != null) {
                pagerView.removeFlippableView(emptyStateView);
            }
            isShowingEmptyView = false;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (section == null) {
            view = null;
        } else {
            FlipboardManager.instance.locationSettings.currentSectionId = section.getSectionId();
            Context context = inflater.getContext();
            pagerView = new TabletSectionView(context);
            pagerView.addFlipListener(this);

            // The scrubber is added to the container passed in, beside the pager rather than
            // inside it.
            if (isTablet) {
                scrubber = (SectionScrubber) View.inflate(context, LayoutRes.section_scrubber, null);
                String service = section.getService();
                if (service != null && service.equals("nytimes")) {
                    scrubber.hideLabels();
                }
                scrubber.setComposeVisible(sectionRestorer.getCurrentUser().isNotLaunching());
                scrubber.setListener(this);
                scrubber.updatePlaybackVisibility();
                container.addView(scrubber);
            }

            if (groups.isEmpty()) {
                Group dropCap = null;
                List<Group> dropCapGroups = null;
                // The backup item takes the first page and is removed from feedItems so it is not
                // laid out again. Otherwise a group item at the head becomes its franchise pages
                // and any other head item gets a layout-built first page. An empty list of prior
                // groups means no repetition penalties apply.
                if (section.hasBackupItem()) {
                    // Give the backup item priority
                    backupItem = section.getBackupItem();
                    dropCap = new Group(section, getBackupCategory(), backupItem, true);
                    feedItems.remove(backupItem);
                } else if (!feedItems.isEmpty()) {
                    FeedItem2 firstFeed = feedItems.get(0);
                    if (firstFeed != null && firstFeed.isGroup()) {
                        dropCapGroups = buildGroupsForItem(firstFeed, Collections.<Group>emptyList());
                    } else {
                        dropCap = buildGroup(feedItems, Collections.<Group>emptyList(),
                                getPagerWidth(), getPagerHeight(), true, false);
                    }
                }

                if (dropCap != null) {
                    addGroupAtEnd(dropCap);
                    SectionPageLayout drop = createPageForGroup(dropCap);
                    pagerView.appendFlippableView(drop);

                    // Load more pages preemptively
                    addPages(false);
                } else if (dropCapGroups != null) {
                    FeedItem2 firstFeed = feedItems.get(0);
                    if (!dropCapGroups.isEmpty()) {
                        for (Group dc : dropCapGroups) {
                            addGroupAtEnd(dc);
                            SectionPageLayout drop = createPageForGroup(dc);
                            pagerView.appendFlippableView(drop);
                        }
                    }
                    // The group item leaves feedItems after its inner items have been turned into
                    // pages.
                    feedItems.remove(firstFeed);

                    // Load more pages preemptively
                    addPages(false);
                } else {
                    // With no items the empty view shows and the section starts fetching.
                    showEmptyView();
                    showScrubberOrEmpty();
                    section.update(false, feedFetchListener, false, null);
                }
                scrubberSetPageCount(1);
            } else {
                // When restored, all the groups are already set up; only the current page is built here.
                setCurrentViewIndex(Math.min(currentViewIndex, groups.size() - 1));
                Group binfGroup = groups.get(currentViewIndex);
                int pageIndex = currentViewIndex;
                Point windowSize = AdManager.getDisplaySize();

                // An ad page that has no ad view is skipped, and the following group is built
                // instead with pageIndex moved to it.
                if (binfGroup instanceof Group.AdGroup) {
                    AdCandidate candidate = ((Group.AdGroup) binfGroup).ad;
                    SectionPageLayout drop = new DataSectionView(context, binfGroup, candidate.ad);
                    if (candidate.adView != null) {
                        AdImageItemTablet dropItem = (AdImageItemTablet) View.inflate(context, LayoutRes.ad_image_item, null);
                        dropItem.computeHitRects(candidate, windowSize.x, windowSize.y);
                        drop.addItemView(dropItem);
                        drop.fullBleedFirst = true;
                        drop.bindSection(section);
                        drop.bindItems();
                        pagerView.appendFlippableView(drop);
                    } else {
                        pageIndex += 1;
                        SectionPageLayout page = createPage(context, groups.get(pageIndex));
                        page.setScrubber(scrubber);
                        page.setShowShadow(launchedFromSamsung);
                        page.bindSection(section);
                        page.bindItems();
                        pagerView.appendFlippableView(page);
                    }
                } else {
                    SectionPageLayout page = createPage(context, binfGroup);
                    if (binfGroup.isEnumerated) {
                        if (!section.isPrivate()) {
                            page.enableMenuItem();
                        }
                        page.updateMenuForSection(section);
                    }
                    page.setScrubber(scrubber);
                    page.setShowShadow(launchedFromSamsung);
                    page.bindSection(section);
                    page.bindItems();
                    pagerView.appendFlippableView(page);
                }

                int saveIndex = currentViewIndex;
                scrubberSetPageCount(groups.size());
                scrubberSetPosition(currentViewIndex);

                // The background builder gets a copy of the groups and both the built page index
                // and the saved view index.
                final ArrayList<Group> groupsCopy = new ArrayList<>(groups);
                FlipboardManager.instance.postToBackground(new GroupsBuilderRunnable(this, groupsCopy, pageIndex, windowSize, saveIndex));
            }

            long intentStartTime = getArguments().getLong("extra_intent_start_time");
            // The launch time is removed from the arguments after first use, so a recreated view
            // does not measure opening time again.
            if (intentStartTime > 0L) {
                getArguments().remove("extra_intent_start_time");
                pagerView.getViewTreeObserver().addOnPreDrawListener(new SectionOpenPreDrawListener(this, intentStartTime));
            }
            view = pagerView;
        }
        return view;
    }

    private SectionPageLayout createPageForGroup(Group dropCap) {
        // Enumerated groups get the section menu, enabled unless the section is private; every
        // page gets the scrubber, shadow setting and bound items.
        SectionPageLayout drop = createPage(getActivity(), dropCap);
        if (dropCap.isEnumerated) {
            if (!section.isPrivate()) {
                drop.enableMenuItem();
            }
            drop.updateMenuForSection(section);
        }
        drop.setScrubber(scrubber);
        drop.setShowShadow(launchedFromSamsung);
        drop.bindSection(section);
        drop.bindItems();
        return drop;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scrubber is hidden on ad pages, removed from layout on pages with a footer and shown
        // otherwise; then any full-page item found in onCreate opens.
        if (isTablet) {
            scrubber.bringToFront();
            if (pagerView.getFlippableContent(pagerView.getCurrentPage()) instanceof DataSectionView) {
                scrubber.setVisibility(View.INVISIBLE);
            } else if (pagerView.getFlippableContent(pagerView.getCurrentPage()) instanceof SectionPageLayout){
                if (((SectionPageLayout) pagerView.getFlippableContent(pagerView.getCurrentPage())).footer != null) {
                    scrubber.setVisibility(View.GONE);
                } else {
                    scrubber.setVisibility(View.VISIBLE);
                }
            } else {
                scrubber.setVisibility(View.VISIBLE);
            }
        }

        openPendingDetail();
    }

    final int getPagerWidth() {
        // An unmeasured pager reports 0, so the screen size stands in; the same holds for the
        // height below.
        int width = 0;
        if (pagerView != null) {
            width = pagerView.getWidth();
        }
        return width == 0 ? AndroidUtil.getScreenWidth() : width;
    }

    final int getPagerHeight() {
        int height = 0;
        if (pagerView != null) {
            height = pagerView.getHeight();
        }
        return height == 0 ? AndroidUtil.getScreenHeight() : height;
    }

    @Override
    public final void onDestroyView() {
        // Flip counts and preload depth are folded into the retained fields before the pager is
        // dropped, so the totals survive view recreation.
        if (pagerView != null) {
            pagerView.removeFlipListener(this);
            totalFlipCount += pagerView.flipCount;
            flipCountBase += pagerView.flipCount;
            maxSectionDepth = Math.max(pagerView.preloadCount, maxSectionDepth);
            pagerView = null;
        }

        if (adManager != null && adManagerListener != null) {
            adManager.removeObserver(adManagerListener);
            adManagerListener = null;
        }
        // Clears the updating flag that load-more and gap handling set on the shared section.
        section.updating = false;
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Observers on the section, audio player and ad manager are removed, and pending ad work
        // is cancelled.
        if (section != null && sectionUpdateListener != null) {
            section.removeObserver(sectionUpdateListener);
        }

        if (pagerView != null) {
            pagerView.removeFlipListener(this);
        }

        if (audioPlayer != null && audioListener != null) {
            audioPlayer.removeObserver(audioListener);
        }

        if (adManager != null) {
            if (adManagerListener != null) {
                adManager.removeObserver(adManagerListener);
                adManagerListener = null;
            }

            adManager.cancel();
        }

        if (scrubber != null) {
            scrubber.setListener(null);
        }

        // The section event is completed and sent once here. layoutViewDuration is in seconds, so
        // 12500 ms gives 12.5. Cart counts are reported when positive or when the section has a
        // checkout URL, and flipCount reports the pager flips plus one.
        if (sectionEventLog != null) {
            sectionEventLog.putData("sectionIdentifier", section.getSectionId());
            sectionEventLog.putData("partnerID", section.getPartnerId());

            if (cartViewCount > 0 || section.getMeta().ecommerceCheckoutURL != null) {
                sectionEventLog.putData("viewCart", cartViewCount);
            }
            int addToCartCount = FlipboardManager.instance.getStartCount();
            if (addToCartCount > 0 || section.getMeta().ecommerceCheckoutURL != null) {
                sectionEventLog.putData("addToCart", addToCartCount);
            }

            sectionEventLog.duration = viewDurationMillis + extraActiveMillis;
            sectionEventLog.putData("layoutViewDuration", Double.valueOf(viewDurationMillis / 1000.0));
            sectionEventLog.putData("totalFlipCount", totalFlipCount);
            sectionEventLog.putData("flipCount", flipCountBase + 1);
            sectionEventLog.putData("maxSectionDepth", maxSectionDepth);
            addProminenceOverride(sectionEventLog);

            if (section.getStrategy() != null) {
                sectionEventLog.putData("strategy", section.getStrategy());
            }
            sectionEventLog.sendAsync();
        }
    }

    private void addProminenceOverride(UsageEvent event) {
        event.putData("prominenceOverride", section.getProminence());
    }

    @Override
    public final void onPause() {
        // Resumed at 10000 ms and paused at 25000 ms adds 15000 ms of view time; any open
        // franchise event ends with exit method "pause".
        viewDurationMillis += SystemClock.elapsedRealtime() - resumedAtMillis;
        endFranchiseTracking("pause");
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Close this section if the user no longer has it
        final Activity activity = getActivity();
        // The activity closes when the user no longer has this section.
        if (section != null && !sectionRestorer.getCurrentUser().containsSection(section) && activity != null) {
            activity.finish();
            return;
        }

        // The resume time is recorded for onPause. The flip guide shows only for users with at
        // least one magazine, and franchise tracking restarts for the current page when none is
        // open.
        resumedAtMillis = SystemClock.elapsedRealtime();
        if (pagerView != null) {
            final SectionPageLayout pageView = (SectionPageLayout) pagerView.getFlippableContent(pagerView.getCurrentPage());
            if (pageView != null) {
                if (FlipboardManager.instance.getCurrentUser() != null && FlipboardManager.instance.getCurrentUser().getAllMagazines().size() > 0) {
                    pageView.showFlipGuide();
                }
                pageView.stopPostPlayback();
            }
            final int viewIndex = pagerView.getCurrentPage();
            sectionRestorer.postToBackground(new ScrollRunnable(this, viewIndex));
            if (viewIndex >= 0 && viewIndex < groups.size() && currentFranchiseGroup == null) {
                startFranchiseTracking(groups.get(viewIndex));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onItemClick(final View view) {
        // Taps do nothing beyond an alert when offline, and nothing while a display state is
        // active or flagged. Section items open their magazine as a section, registering it as
        // pending when the user lacks it; status items open a social card; others open detail or
        // video.
        if (!NetworkManager.instance.isNetworkAvailable()) {
            ToastMessage.showAlert((FlipboardActivity) getActivity(), FlipboardApplication.sInstance.getString(StringIds.no_network_message));
        } else if (!FlipboardManager.instance.isDisplayStateActive() && !FlipboardManager.instance.isDisplayStateFlagged()) {
            FeedItem2 item = (FeedItem2) view.getTag();
            if (item == null) {
                return;
            }

            if (item.type.equals("section") && item.magazine != null && item.magazine.remoteId != null) {
                final Section section = new Section(item.magazine.remoteId, item.magazine.title, item.magazine.service, item.magazine.getImageUrl(), item.magazine.isRead);
                Section matchingSection = sectionRestorer.getCurrentUser().findSection(section.getId());
                if (matchingSection == null) {
                    sectionRestorer.getCurrentUser().addPendingSection(section);
                }
                Bundle args = new Bundle();
                args.putString("source", "sectionItem");
                args.putString("originSectionIdentifier", this.section.getId());
                startActivity(section.createIntent(getActivity(), args));
            } else if (item.type.equals("status")) {
                if (FlipboardApplication.sInstance.isTvModeOn()) {
                    SocialHelper.showSocialCard(view, section, (FeedItem2) view.getTag(), item);
                } else {
                    SocialHelper.openSocialCard(item, section, (FlipboardActivity) getActivity());
                }
            } else {
                Intent intent = null;
                // With the detail-to-detail preference or in TV mode, the detail screen gets the
                // ids of every readable item on every page in order. Albums add up to the
                // AlbumItem's count of inner ids, read from the first item view of that page, and
                // id-less items add their sub items. scrollIndex tracks the page being walked.
                if (FlipboardManager.instance.preferences.getBoolean("detail_to_detail_on_phone", false) ||  FlipboardApplication.sInstance.isTvModeOn()) {
                    intent = new Intent(getActivity(), DetailActivity.class);
                    List<String> idsList = new ArrayList<String>();
                    int scrollIndex = 0;
                    for (Group group: groups) {
                        for (FeedItem2 groupItem : group.items) {
                            if (!groupItem.type.equalsIgnoreCase("section") && !groupItem.type.equalsIgnoreCase("status")) {
                                if (groupItem.isAlbum()) {
                                    DetailPagerView pagerView = getPagerView();
                                    if (pagerView != null) {
                                        SectionPageLayout pageView = (SectionPageLayout) pagerView.getFlippableContent(scrollIndex);
                                        if (pageView != null) {
                                            View itemView = pageView.itemViews.get(0);
                                            if (itemView instanceof AlbumItem) {
                                                int count = Math.min(((AlbumItem) itemView).getItem().count, groupItem.innerItems.size());
                                                for (int j = 0; j < count; j++) {
                                                    idsList.add(groupItem.innerItems.get(j).id);
                                                }
                                            }
                                        }
                                    }
                                } else if (groupItem.id != null) {
                                    idsList.add(groupItem.id);
                                } else if (groupItem.subItems != null){
                                    for (FeedItem2 subItem : groupItem.subItems) {
                                        idsList.add(subItem.id);
                                    }
                                }
                            }
                        }
                        scrollIndex++;
                    }
                    String[] idsArray = new String[idsList.size()];
                    idsList.toArray(idsArray);
                    intent.putExtra("extra_item_ids", idsArray);
                    intent.putExtra("sid", section.getSectionId());
                } else if (item.type.equals("video")) {
                    VideoLauncher.launchVideo(getActivity(), item, section.getSectionId());
                } else {
                    MeteringState meteringState = Metering.getMeteringState(getActivity(), item);
                    boolean willBeMetered = item.attributionLabel != null && meteringState != MeteringState.NONE;
                    intent = new Intent(getActivity(), willBeMetered ? DetailActivity.class : DetailActivityStayOnRotation.class);
                    intent.putExtra("sid", section.getSectionId());
                }
                if (intent != null) {
                    if (adManager != null) {
                        intent.putExtra("pages_since_last_ad", adManager.getImpressionCount());
                    }
                    startDetailActivity(intent, item, view);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startDetailActivity(Intent intent, FeedItem2 item, View view) {
        // The click is reported before launch. In TV mode on Jelly Bean or later, with a source
        // view, the detail screen scales up from that view's bounds; otherwise image items zoom
        // in. Request 20034 brings the reader's position back through onActivityResult.
        AdManager.reportClick(item.dedupeKey, null);
        intent.putExtra("sid", section.getSectionId());
        intent.putExtra("extra_current_item", item.id);
        if (FlipboardApplication.sInstance.isTvModeOn() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
            int[] screenPosition = new int[2];
            view.getLocationInWindow(screenPosition);
            ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            getActivity().startActivityForResult(intent, 20034, opts.toBundle());
        } else {
            getActivity().startActivityForResult(intent, 20034);
            if (item.type.equals("image")) {
                getActivity().overridePendingTransition(AnimRes.zoom_in, 0);
            }
        }
    }

    private void addItemIfSupported(FeedItem2 item) {
        // Status items with no domain and no tags, and image items with no best image, are counted
        // as unwanted and left out; anything else with a supported type is appended.
        if (item.type != null && supportedItemTypes.contains(item.type.toLowerCase())) {
            boolean isEmptyStatusUpdate = item.type.equals("status") && item.getDomain() == null
                    && (item.tagList == null || item.tagList.isEmpty());
            if (isEmptyStatusUpdate) {
                Logger.mainLogger.warn("Got empty status update");
                UsageEvent.trackCount("unwanted.empty_status");
            } else {
                boolean isEmptyImage = item.type.equals("image") && item.getBestImage() == null;
                if (isEmptyImage) {
                    Logger.mainLogger.warn("Got empty image");
                    UsageEvent.trackCount("unwanted.empty_image");
                } else {
                    feedItems.add(item);
                }
            }
        }
    }

    private Group buildGroupFromLayouts(List<FeedItem2> feedItems, List<Group> allGroups, List<PageLayout> initialLayoutOptions, int displayWidth, int displayHeight, boolean isPortrait, boolean optimalLayout) {
        // Picks the best-scoring page for the head of feedItems. The first headline sidebar
        // container with items whose color is at most the number of existing groups goes onto the
        // page and is then removed from sidebarGroups. Layouts needing more blocks than there are
        // items are skipped, the highest score wins and the first of equal scores is kept.
        Group bestGroup = null;
        ItemContainer bestSidebarGroup = null;

        int groupsUseLocalRect = allGroups.size();

        Iterator<ItemContainer> il = sidebarGroups.iterator();
        while (bestSidebarGroup == null && il.hasNext()) {
            ItemContainer sidebarGroup = il.next();

            // make sure it's a headline pagebox and is within range
            PageboxLayout pageboxLayout = sidebarGroup.findPageboxLayout();
            if (pageboxLayout != null && sidebarGroup.items != null && !sidebarGroup.items.isEmpty() && pageboxLayout.color <= groupsUseLocalRect) {
                if (sidebarGroup.isHeadline) {
                    bestSidebarGroup = sidebarGroup;
                }
            }
        }

        // Penalties by distance to recent pages with a shared tag, larger in TV mode. Only
        // distances 1 to 4 are used, since the loop stops when the distance reaches the array
        // length.
        int[] penalties;
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            penalties = new int[]{500, 100, 120, 400, 10};
        } else {
            penalties = new int[]{70, 20, 10, 5, 5};
        }

        for (PageLayout layoutCategory : initialLayoutOptions) {
            Group potentialGroup;

            if (layoutCategory.getBlockCount() <= feedItems.size()) {
                if (!optimalLayout && layoutCategory.aspect > 0.0F) {
                    // A layout with aspect 0.25 allows ceil(4) = 4, capped at allGroups.size() -
                    // 1. With 10 groups it is skipped if one of the last three pages (indices 9,
                    // 8, 7) used it.
                    int maxOccurrences = (int) Math.ceil(1.0F / layoutCategory.aspect);
                    maxOccurrences = Math.min(maxOccurrences, allGroups.size() - 1);
                    boolean repeat = false;
                    for (int g = allGroups.size() - 1; g > allGroups.size() - maxOccurrences; g--) {
                        Group reference = allGroups.get(g);
                        if (reference.template == layoutCategory) {
                            repeat = true;
                            break;
                        }
                    }

                    if (repeat) {
                        continue;
                    }
                }
                potentialGroup = new Group(section, layoutCategory, feedItems, bestSidebarGroup, isPortrait, displayWidth, displayHeight);
                if (!optimalLayout) {
                    for (int g = allGroups.size() - 1; g >= 0; g--) {
                        Group reference = allGroups.get(g);
                        int index = allGroups.size() - g;
                        if (index == penalties.length) {
                            break;
                        }
                        for (String tag1 : layoutCategory.tags) {
                            for (String tag2 : reference.template.tags) {
                                if (tag1.equals(tag2)) {
                                    int penalty = penalties[index - 1];
                                    // A shared tag with the previous page costs 70 outside TV
                                    // mode, and for a layout with two tags this becomes 70 / 2 =
                                    // 35, deducted once for each matching tag pair.
                                    penalty /= layoutCategory.tags.size(); // If there's more than one tag to match, let's not penalize quite so heavily.
                                    potentialGroup.score -= penalty;
                                }
                            }
                        }
                    }
                }
                if (bestGroup == null || bestGroup.score < potentialGroup.score) {
                    bestGroup = potentialGroup;
                }
            }
        }
        sidebarGroups.remove(bestSidebarGroup);
        return bestGroup;
    }

    final Group buildGroup(List<FeedItem2> feedItems, List<Group> allGroups, int displayWidth, int displayHeight, boolean hasFallback, boolean optimalLayout) {
        // Returns null for an empty list. When a layout is chosen in settings it is used directly
        // if there are enough items; otherwise null is returned unless optimalLayout is set. The
        // items placed are removed from the list passed in.
        if (feedItems.isEmpty()) {
            return null;
        }

        boolean isPortrait = FlipboardApplication.sInstance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (SettingsActivity.pageLayout != null) {

            if (SettingsActivity.pageLayout.getBlockCount() <= feedItems.size()) {
                Group potentialGroup = new Group(section, SettingsActivity.pageLayout, feedItems, null, isPortrait, displayWidth, displayHeight);
                for (FeedItem2 groupItem : potentialGroup.items) {
                    if ("list".equals(groupItem.type)) {
                        feedItems.removeAll(groupItem.subItems);
                    } else {
                        feedItems.remove(groupItem);
                    }
                }
                return potentialGroup;
            }
            else if (!optimalLayout) {
                return null;
            }
        }

        List<PageLayout> initialLayoutOptions = new ArrayList<>();

        Group bestGroup = null;

        // The first page may only use landscape-only layouts (outside the listed services) or
        // phone layouts, while later pages may use any non-default layout. The "Backup" layout is
        // withheld when preventPhoneLayoutUse holds.
        boolean onlyUseLandscapePortraitLayouts = section.getService() == null || section.getService().equals("nytimes") || section.getService().equals("ft");
        boolean preventPhoneLayoutUse = onlyUseLandscapePortraitLayouts && FlipboardApplication.sInstance.isTvModeOn();

        for (PageLayout layout : FlipboardApplication.sInstance.matchingLayouts) {
            // If it's not the default layout...
            if (!layout.isDefault) {
                if ((!groups.isEmpty()) || (layout.isLandscapeOnly && !onlyUseLandscapePortraitLayouts || layout.isPhone)) {

                    if (!preventPhoneLayoutUse || layout != getBackupCategory()) {
                        initialLayoutOptions.add(layout);
                    }
                }
            }
        }

        // Enumerated sections put the items on one numbered page whose offset is one past the
        // nearest earlier page's non-negative offset, or 0 when none has one. A previous offset of
        // 5 gives 6.
        if (section.getSectionData().enumerated) {
            PageLayout category;
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                category = FlipboardApplication.sInstance.getLayoutByName("NYTMostEmailed");
            } else {
                category = getBackupCategory();
            }
            bestGroup = new Group(section, category, feedItems, null, isPortrait, displayWidth, displayHeight);
            int gapIndex = -1;

            for (int i = allGroups.size() - 1; i >= 0 && gapIndex == -1; i--) {
                Group g = allGroups.get(i);
                if (g.enumerationOffset >= 0) {
                    gapIndex = g.enumerationOffset;
                }
            }

            bestGroup.enumerationOffset = gapIndex + 1;
        } else {
            FeedItem2 firstItem = feedItems.get(0);
            // An album at the head gets a page of its own, and one without inner items is dropped
            // from the list with no page built for it.
            if (firstItem.isAlbum()) {
                // check inner items
                if (firstItem.innerItems == null || firstItem.innerItems.isEmpty()) {
                    // this is invalid since there's no inner items, remove it from the list
                    feedItems.remove(firstItem);
                } else {
                    bestGroup = new Group(section, getBackupCategory(), firstItem, false);
                }
            }

            if (bestGroup == null) {
                bestGroup = buildGroupFromLayouts(feedItems, allGroups, initialLayoutOptions, displayWidth, displayHeight, isPortrait, optimalLayout);
            }
        }

        // When no layout fits and a fallback is allowed, the first item alone goes onto a "Backup"
        // page.
        if (bestGroup == null && hasFallback && !feedItems.isEmpty()) {
            bestGroup = new Group(section, getBackupCategory(), feedItems.remove(0), false);
        } else {
            if (bestGroup != null && bestGroup.items != null) {
                // now remove the chosen ones from the feedItems
                for (FeedItem2 groupItem : bestGroup.items) {
                    if ("list".equals(groupItem.type)) {
                        feedItems.removeAll(groupItem.subItems);
                    } else {
                        feedItems.remove(groupItem);
                    }
                }
            }

            // debugging: score each item of the chosen template
            if (log.isEnabled() && bestGroup != null) {
                int w = AndroidUtil.getScreenWidth();
                int h = AndroidUtil.getScreenHeight();
                List<PageEdges> edges = bestGroup.template.getBlocks(isPortrait);
                for (int i = 0; i < bestGroup.items.size(); i++) {
                    FeedItem2 fi = bestGroup.items.get(i);
                    Group.scoreItem(w, h, edges.get(i), section, fi, isPortrait);
                }
            }
        }

        return bestGroup;
    }

    final SectionPageLayout createPage(Context context, Group group) {
        // Styles the page by uniform item type, then builds one view per item matched to the block
        // at the same index in the layout. Returns null if an unsupported item has no sub item to
        // show. Full bleed is allowed for a half block in portrait, a full block in landscape, or
        // an item that allows fullscreen images.
        SectionPageLayout page = new SectionPageLayout(context, group);
        boolean largeImages = false;
        if (group.allItemsOfType("image")) {
            page.disableDividers();
            largeImages = FlipboardApplication.sInstance.isTvModeOn();
        } else if (group.allItemsOfType("video")) {
            page.setDense();
        } else if (group.allItemsOfType("section")) {
            page.setCompact();
        } else if (group.allItemsOfType("audio")) {
            page.setDense();
        }
        boolean useLargeImages = page.setDarkMode(largeImages);
        boolean isPortrait = FlipboardApplication.sInstance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        for (int i = 0; i < group.items.size(); i++) {
            FeedItem2 item = group.items.get(i);
            String type = item.type;
            if (!supportedItemTypes.contains(type)) {
                // unsupported types are shown through their first sub item
                type = "status";
                if (item.subItems == null || item.subItems.size() <= 0) {
                    return null;
                }
                item = item.subItems.get(0);
            }
            PageEdges edges = group.template.getBlocks(isPortrait).get(i);
            boolean allowFullBleed = isPortrait && edges.isHalf || !isPortrait && edges.isFull || item.allowFullscreenImage;
            boolean hasBodyText = item.text != null && item.text.length() > 0;
            boolean hasExcerpt = item.getSummary() != null && item.getSummary().length() > 0;
            ViewGroup itemView;
            // An initialized group, the largest-image page of a franchise, shows its item as an
            // interstitial with the franchise title and no page header.
            if (group.initialized) {
                InterstitialView interstitial = (InterstitialView) View.inflate(context, LayoutRes.interstitial_view, null);
                itemView = interstitial;
                interstitial.setOnClickListener(new ItemClickListener(this));
                if (group.franchise != null) {
                    interstitial.setCaption(group.franchise.title);
                }
                interstitial.applyLayoutMode(item);
                page.addItemView(itemView);
                page.suppressHeader = true;
                page.fullBleedFirst = true;
                itemView.setTag(item);
            } else if (type.equals("pagebox")) {
                PageboxLayout pageboxLayout = group.pagebox.findPageboxLayout();
                if (pageboxLayout.type.equals("pageboxList")) {
                    itemView = (PageboxList) View.inflate(context, LayoutRes.pagebox_list, null);
                } else if (pageboxLayout.type.equals("pageboxGrid")) {
                    itemView = (ViewGroup) View.inflate(context, LayoutRes.pagebox_grid, null);
                } else {
                    itemView = null;
                }
                page.addItemView(itemView);
            } else if (type.equals("status")) {
                itemView = (StatusItem) View.inflate(context, LayoutRes.status_item, null);
                page.addItemView(itemView);
            } else if (!type.equals("image") && (!type.equals("post") || hasBodyText || hasExcerpt || item.getBestImage() == null)) {
                if (type.equals("post")) {
                    if (section.getSectionData().enumerated) {
                        PostItemTabletEnumerated enumerated = (PostItemTabletEnumerated) View.inflate(context,
                                LayoutRes.post_item_enumerated, null);
                        itemView = enumerated;
                        page.addItemView(itemView);
                        // Numbering continues across pages: the third item on a page with offset 6
                        // shows 3 + 6 = 9.
                        enumerated.setNumber(i + 1 + group.enumerationOffset);
                    } else {
                        PostItem postItem = (PostItem) View.inflate(context, LayoutRes.post_item, null);
                        if (allowFullBleed && item.isTappable(edges.getTop(isPortrait), edges.getBottom(isPortrait))) {
                            postItem.enableFullBleed();
                            page.fullBleedFirst = true;
                        }
                        page.addItemView(postItem);
                        postItem.setTag(item);
                        itemView = postItem;
                    }
                } else if (item.isAlbum()) {
                    if (item.innerItems != null && !item.innerItems.isEmpty()) {
                        AlbumItem albumItem = (AlbumItem) View.inflate(context, LayoutRes.album_item, null);
                        itemView = albumItem;
                        albumItem.findViewById(Ids.item_click_target).setTag(item);
                        page.addItemView(itemView);
                        // An album alone on its page gets first-item padding.
                        if (i == 0 && group.items.size() == 1) {
                            page.firstItemPadded = true;
                        }
                    } else {
                        itemView = null;
                    }
                } else if (type.equals("video")) {
                    ImageItem imageItem = (ImageItem) View.inflate(context, LayoutRes.image_item, null);
                    imageItem.findViewById(Ids.item_click_target).setTag(item);
                    imageItem.setFullBleed(useLargeImages);
                    imageItem.setBottomAligned(ImageItem.fitsAspectRatio(item, edges.getTop(isPortrait), edges.getBottom(isPortrait)));
                    imageItem.setCentered(group.items.size() == 1);
                    page.addItemView(imageItem);
                    if (allowFullBleed && !imageItem.isFit()) {
                        page.fullBleedFirst = true;
                    }
                    itemView = imageItem;
                } else if (type.equals("audio")) {
                    AudioItemTablet audioItem = (AudioItemTablet) View.inflate(context, LayoutRes.audio_item, null);
                    itemView = audioItem;
                    audioItem.findViewById(Ids.item_click_target).setTag(item);
                    page.addItemView(itemView);
                } else if (type.equals("list")) {
                    itemView = (ListItemTablet) View.inflate(context, LayoutRes.list_item, null);
                    page.addItemView(itemView);
                } else if (type.equals("section")) {
                    itemView = (SectionItemTablet) View.inflate(context, LayoutRes.section_item, null);
                    page.addItemView(itemView);
                    page.fullBleedFirst = false;
                } else if (type.equals("sectionCover")) {
                    coverSectionItem = (CoverSectionItemTablet) View.inflate(context, LayoutRes.cover_section_item, null);
                    page.addItemView(coverSectionItem);
                    itemView = coverSectionItem;
                    page.fullBleedFirst = true;
                    page.setDarkMode(true);
                    page.setLargeHeader();
                } else {
                    itemView = null;
                }
            } else {
                ImageItem imageItem = (ImageItem) View.inflate(context, LayoutRes.image_item, null);
                imageItem.findViewById(Ids.item_click_target).setTag(item);
                imageItem.setFullBleed(useLargeImages);
                imageItem.setCentered(group.items.size() == 1);
                imageItem.setBottomAligned(ImageItem.fitsAspectRatio(item, edges.getTop(isPortrait), edges.getBottom(isPortrait)));
                page.addItemView(imageItem);
                if (allowFullBleed && !imageItem.isFit()) {
                    page.fullBleedFirst = true;
                }
                itemView = imageItem;
            }
            // After setPlaceholder, excluded items keep their slot but show a hidden-item
            // placeholder.
            if (hasNewItemsInserted && itemView != null && section.isExcluded(item)) {
                itemView.removeAllViews();
                View.inflate(itemView.getContext(), LayoutRes.hidden_item_placeholder, itemView);
            }
            if (itemView != null) {
                View attribution = itemView.findViewById(Ids.item_attribution);
                // Attributions are hidden but keep their space when
                // FlipboardManager.hideAttributions is set.
                if (attribution != null && FlipboardManager.hideAttributions) {
                    attribution.setVisibility(View.INVISIBLE);
                }
            }
        }
        return page;
    }

    public final boolean hasAnyUnreadItem() {
        // Returns true as soon as isItemMuted reports true for any item on any page in this
        // section, and false otherwise.
        for (Group group : groups) {
            for (FeedItem2 groupItem : group.items) {
                boolean itemIsUnread = FlipboardManager.instance.getCurrentUser().isItemMuted(groupItem, section.getSectionId());
                if (itemIsUnread) {
                    return true;
                }
            }
        }

        return false;
    }

    public final Section getSectionIdentifierObject() {
        return section;
    }

    final void trackPageImpressions(final int index) {
        // Tells the ad manager which page is showing, passing its ad when it is an ad page. Then
        // reports an impression for each pagebox item and each page item that has an impression
        // value, and one for the pagebox's etag.
        if (adManager != null && groups.size() > index && pagerView != null) {
            View pageView = pagerView.getFlippableContent(index);
            PhotoSet ad = pageView instanceof DataSectionView
                    ? ((DataSectionView) pageView).getAd() : null;
            adManager.onAdPositionChanged(index, ad);

            Group g = groups.get(index);
            if (g.pagebox != null) {
                List<FeedItem2> adItems = g.pagebox.items;
                if (adItems != null) {
                    for (FeedItem2 impression : adItems) {
                        if (impression.impressionValue != null) {
                            AdManager.reportEvent(impression.impressionValue, AdEvent.IMPRESSION, null);
                        }
                    }
                }
                if (g.pagebox.etag != null) {
                    AdManager.reportEvent(g.pagebox.etag, AdEvent.IMPRESSION, null);
                }
            }
            if (g.items != null) {
                for (FeedItem2 item : g.items) {
                    if (item.impressionValue != null) {
                        AdManager.reportEvent(item.impressionValue, AdEvent.IMPRESSION, null);
                    }
                }
            }
        }
    }

    public final List<FeedItem2> getCurrentPageItems() {
        final List<FeedItem2> feedItem2List;
        // Returns a copy of the current page's items, or null without a pager or when the current
        // page has no group.
        if (pagerView == null || pagerView.getCurrentPage() < 0
                || pagerView.getCurrentPage() >= groups.size()) {
            feedItem2List = null;
        } else {
            Group g = groups.get(pagerView.getCurrentPage());
            feedItem2List = new ArrayList<FeedItem2>(g.items);
        }
        return feedItem2List;
    }

    public final void refreshIfEmpty() {
        // Fetches only when the section currently holds no items and a pager exists.
        if (pagerView != null && section != null && section.getItems().isEmpty()) {
            fetchFeed();
        }
    }
}
