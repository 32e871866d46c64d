/*
 * Shows feed items full screen, either as one view set directly (an image from an article, a web
 * page, a loading placeholder or a metering roadblock) or inside a pager that keeps a sliding
 * window of neighbouring items taken from the id list in the intent. onCreate picks the content
 * from intent extras and saved state. As the user flips, onPageChanged, insertPage and trimPages
 * grow and shrink that window, while updatePageLoader and insertAdPage feed ad pages into magazine
 * layouts through an AdManager guarded by pageLock. One usage event per item is started by
 * trackItemView and sent by logPageView, using the active time measured between onResume, onPause
 * and page changes. finish hands flip counts, active time, ad spacing and the last item id back to
 * the caller, and onActivityResult adds in the same figures from screens it opened.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.AnimRes;
import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.Interstitial;
import flipboard.gui.RoadBlock;
import flipboard.gui.SocialBarTablet;
import flipboard.gui.actionbar.ActionBarItem;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.PageDirection;
import flipboard.gui.anim.PagerEvent;
import flipboard.gui.item.AdImageItemTablet;
import flipboard.gui.item.MagazineProvider;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.gui.item.ImageDetailTabletView;
import flipboard.gui.item.ImageDetailView;
import flipboard.gui.item.RssDetailView;
import flipboard.gui.item.VideoDetailTabletView;
import flipboard.gui.item.WebDetailView;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.DialogStyle;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.PhotoSet;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageKey;
import flipboard.service.AdCallbackEvent;
import flipboard.service.AdCandidate;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.ExitPath;
import flipboard.util.Logger;
import flipboard.util.Metering;
import flipboard.util.MeteringState;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.VideoLauncher;
import flipboard.util.YouTubeSupport;
import flipboard.widget.FlipboardWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Relies on inherited state such as section, currentFeedItem, service, activeTime, resumeTime,
 * swipeBackEnabled and flaggedInappropriate, which the methods below read and write.
 */
public class DetailActivity extends FeedActivity {
    /**
     * Ordered ids the pager may flip through; insertPage finds neighbours by position in this
     * list, and an empty list together with a non-magazine view makes the lone item full screen.
     */
    private List<String> itemIds;
    /**
     * Number of item pages put into the pager (the first page plus each neighbour from
     * insertPage); interstitials, roadblocks and ads are not counted. Compared with maxPageWindow
     * to stop inserting and to start trimming.
     */
    private int pageInsertCount;
    /**
     * Item on the page now showing; replaced in onPageChanged and read for the result id, partner
     * id, ad manager setup and ad binding.
     */
    FeedItem2 currentItem;
    /**
     * True when the content is a single view set directly instead of a pager; touch handling skips
     * pinch-to-close and back handling checks detailView when it is set.
     */
    private boolean hasFullScreenItem;
    /**
     * Set as a side effect of createItemView when a magazine layout is built; onCreate uses it to
     * keep the pager for a lone item, and applyOrientation uses it to keep the parent's
     * orientation rule.
     */
    private boolean isFlipmagLayout;
    /**
     * Set when an image detail view is shown, so finish plays the image exit animation.
     */
    private boolean isImageDetail;
    public final static Logger detailLogger = Logger.getLogger("detail-tab");
    /**
     * Above this much heap (300MB) a wider page window is used.
     */
    private static final long WINDOW_SIZE_LIMIT_BYTES = 300l * 1024 * 1024;
    // prime + next/prev is a window of 3
    private int minPageWindow = 1, maxPageWindow = 3;
    /**
     * Flips made within the same item since the last logPageView; starts at 1 and is set back to 1
     * after each log.
     */
    int pageFlipCount = 1;
    /**
     * elapsedRealtime at the last resume or page log; 0 while paused, which keeps logPageView from
     * counting paused time.
     */
    long resumeTimestamp;
    /**
     * Active time gathered for the current item; written into the usage event and cleared by
     * logPageView.
     */
    long activeTimeMillis;
    /**
     * Active time reported back by screens opened from here, summed in onActivityResult and added
     * to the result in finish.
     */
    private long extraActiveTime;
    /**
     * Flips reported by child screens, or restored from saved state when no pager exists; added to
     * the result in finish and to saved state.
     */
    private int usageFlipCount;
    /**
     * Usage record for the item on screen; created by trackItemView or the roadblock branch,
     * filled while the item shows, and sent by logPageView.
     */
    private UsageEvent usageEvent;

    /**
     * Null when a single view is shown; most paging, ad and result code returns early or skips
     * work when it is null.
     */
    DetailPagerView pagerView;
    /**
     * Placeholder shown while the section refreshes; cleared by resetContentView before the item
     * view takes over.
     */
    SectionLoader sectionLoadingView;
    /**
     * True when the intent asks for a section refresh first; lets onCreate go on without an item
     * instead of closing.
     */
    boolean fetchNewSection;
    /**
     * Read from the intent, updated from the ad manager's impression count and returned in finish,
     * so ad spacing carries across screens.
     */
    int pagesSinceLastAd;
    /**
     * When set, back, up, pinch-to-close and the empty-content case go to the table of contents
     * instead of closing normally.
     */
    private boolean openedFromWidget;

    /**
     * Latest web view created here; used for back navigation, the swipe-back rule, timer pause and
     * resume, and clearing its content in onDestroy.
     */
    private WebDetailView webDetailView;
    private Observer<Object, PagerEvent, PageDirection> scrollListener;
    private Observer<Object, PagerEvent, PageDirection> pageChangeListener;
    /**
     * These three flags record which first-launch page was opened, so onDestroy can send the
     * matching exit event.
     */
    private boolean tosOpened;
    private boolean privacyPolicyOpened;
    private boolean forgetPasswordOpened;
    /**
     * The view set directly when hasFullScreenItem is true; onBackPressed passes back to it if it
     * is a web view.
     */
    private View detailView;

    /**
     * Finger distance at the start of a pinch and the latest distance, in pixels; a start of 0
     * means no pinch is under way.
     */
    private double pinchStartDistance, pinchDistance;

    /**
     * When set from the intent, the social bar and action bar get a button tied to originSection
     * with flipboardButtonTitle.
     */
    private boolean launchedBySstream;
    /**
     * Section the launch came from; found in the user's sections, created and added if absent, or
     * the current section when no id was passed.
     */
    private Section originSection;
    private String flipboardButtonTitle;
    private FLActionBar actionBar;
    /**
     * Source-tracking extras from the intent; added to the usage event and passed to the share and
     * detail buttons.
     */
    Bundle contentDiscoveryBundle;
    /**
     * True when the opening item has the service key checked in onCreate; turns on metering
     * roadblocks and interstitials and keeps the small page window.
     */
    private boolean isNytimesItem;
    /**
     * Image URL of an image-from-article view; when set without a feed item, the action bar offers
     * only a save-image entry.
     */
    String detailImageUrl;
    /**
     * Ad manager for the current item; created or replaced in updatePageLoader under pageLock, and
     * detached and cancelled in onDestroy.
     */
    AdManager pageProvider;

    /**
     * watcher for ad pages
     **/
    private Observer<AdManager, AdCallbackEvent, Object> pageProviderListener;
    /**
     * prevent race condition when modifying pageProvider
     **/
    private final Object pageLock = new Object();
    /**
     * ads that are currently in the pager view
     **/
    SparseArray<PhotoSet> adPages = new SparseArray<PhotoSet>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent may already be closing this screen; nothing below should run then.
        if (isFinishing()) {
            return;
        }

        Bundle extras = getIntent().getExtras();
        // With no section and at most one extra there is nothing to show, so the screen closes at
        // once.
        if (section == null && extras.size() <= 1) {
            finish();
            return;
        }

        // Missing extra reads as 0.
        pagesSinceLastAd = extras.getInt("pages_since_last_ad");

        openedFromWidget = extras.getBoolean("extra_opened_from_widget", false);

        isNytimesItem = currentFeedItem != null && currentFeedItem.serviceKey.equals("nytimes");
        // With more than 300MB of heap, an API level above Honeycomb MR2 and a non-metered item,
        // the window widens from 1 ahead and 3 inserted pages to 2 ahead and 5 inserted pages.
        if (Runtime.getRuntime().maxMemory() > WINDOW_SIZE_LIMIT_BYTES && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && !isNytimesItem) {
            minPageWindow = 2;
            maxPageWindow = 5;
        }

        String[] stringArray = extras.getStringArray("extra_item_ids");
        // Arrays.asList gives a fixed-size list, and itemIds is only read after this.
        itemIds = stringArray != null ? Arrays.asList(stringArray) : new ArrayList<String>(0);
        String currentItemId;
        // Saved state wins over the intent, so a recreated screen reopens on the item last shown;
        // onSaveInstanceState stores that id only when a pager existed.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_current_item")) {
            currentItemId = savedInstanceState.getString("extra_current_item");
        } else {
            currentItemId = extras.getString("extra_current_item");
        }
        // Without a section currentItem stays null, and the branches below then rely on extras or
        // a refresh.
        if (null != this.section) {
            this.currentItem = this.section.findItem(currentItemId);
            if (openedFromWidget) {
                // The widget tap is tracked with the section and item ids before the section is
                // marked opened.
                FlipboardWidgetManager.trackTap(this.getIntent(), this.section.getSectionId(), currentItemId);

                // check if a call to update the widget is required
                if (FlipboardManager.instance.getConfig().updateWidgetsOnOpen) FlipboardManager.instance.updateWidgets();
                this.section.markOpened();
            }
        }
        // Creates the first usage event; its logPageView step sends nothing yet because usageEvent
        // is still null. Later steps such as the content-discovery bundle and the flip count need
        // this event to exist.
        trackItemView(null, currentItem, section);

        View view = null;
        Object uiMarker = null;

        MeteringState meteringState = Metering.getMeteringState(this, currentFeedItem);
        // A metered item with no reads left gets the roadblock layout instead of its content,
        // shown full screen with a new usage event in place of the one made above.
        if (isNytimesItem && meteringState == MeteringState.NONE) {
            view = View.inflate(this, LayoutRes.roadblock, null);
            uiMarker = view;
            hasFullScreenItem = true;
            usageEvent = new UsageEvent("viewed");
            usageEvent.trackSubscription(currentFeedItem.sectionId2);
            usageEvent.putData("itemType", "roadblock");
        } else {
            if (extras.getBoolean("section_fetch_new", false)) {
                this.fetchNewSection = true;
            }

            // Support extra_content_discovery_from_source content discovery.
            contentDiscoveryBundle = extras.getBundle("extra_content_discovery_from_source");
            if (contentDiscoveryBundle != null) {
                usageEvent.addBundle(contentDiscoveryBundle);
            }

            // The origin-section lookup below runs only for this kind of launch.
            launchedBySstream = extras.getBoolean("launched_by_sstream", false);
            if (launchedBySstream) {
                flipboardButtonTitle = extras.getString("extra_flipboard_button_title");
                String pusherSectionId = getIntent().getStringExtra("extra_origin_section_id");
                if (pusherSectionId != null) {
                    // An unknown origin section id is turned into a new Section and added to the
                    // user, so the buttons always have a section to point at.
                    originSection = service.getCurrentUser().findSection(pusherSectionId);
                    if (originSection == null) {
                        originSection = new Section(pusherSectionId, null, null, null, false);
                        service.getCurrentUser().addSection(originSection);
                    }
                } else {
                    // default to the current section
                    originSection = this.section;
                }
            }

            // Order of choice: image URL, then open URL, then a section refresh when there is no
            // item, then the item itself.
            if (extras.containsKey("detail_image_url")) {
                view = createViewFromExtras(extras);
                uiMarker = view;
                hasFullScreenItem = true;
            } else if (extras.containsKey("detail_open_url")) {
                view = createViewFromExtras(extras);
                hasFullScreenItem = true;
                String url = getIntent().getExtras().getString("detail_open_url");
                if (url != null) {
                    if (url.equals(FlipboardManager.instance.getConfig().termsUrl)) {
                        tosOpened = true;
                        uiMarker = "tos";
                    } else if (url.equals(FlipboardManager.instance.getConfig().privacyUrl)) {
                        privacyPolicyOpened = true;
                        uiMarker = "privacy_policy";
                    } else if (url.startsWith(FlipboardManager.instance.getConfig().uploadUrl)) {
                        forgetPasswordOpened = true;
                        uiMarker = "forget_username_pwd";
                    }
                    if (uiMarker != null) {
                        flipboard.model.UsageEvent event = new flipboard.model.UsageEvent(UsageAction.enter, DialogStyle.firstlaunch);
                        event.setEnumAttribute(UsageKey.type, uiMarker);
                        event.submitAsync();
                    }
                }
                // uiMarker held a string only for the event type; it is set back to the view so
                // the empty-content check below passes.
                uiMarker = view;
            } else if (currentFeedItem == null && fetchNewSection) {
                if (null != section) {
                    section.addObserver(new SectionUpdateListener(this));
                    section.refresh();
                    sectionLoadingView = new SectionLoader(this, this);
                    sectionLoadingView.showLoading();
                    view = sectionLoadingView;
                    uiMarker = view;
                    hasFullScreenItem = true;
                } else {
                    // With no section there is nothing to refresh; clearing fetchNewSection lets
                    // the check below close the screen.
                    UsageEvent.trackCount("unwanted.DetailActivity_section_null_from_sstream");
                    fetchNewSection = false;
                }
            } else if (currentItem != null) {
                view = createItemView(currentItem);
                uiMarker = view;
                Metering.recordRead(this, currentItem);
                // The pager is skipped only when there are no other ids to flip to and the view is
                // not a magazine layout; isFlipmagLayout was set by createItemView just above.
                hasFullScreenItem = itemIds.isEmpty() && !isFlipmagLayout;

                if (isNytimesItem) {
                    // For a metered item the read is also recorded against the feed item that
                    // opened the screen.
                    Metering.recordRead(this, currentFeedItem);
                }
            }
        }

        // Nothing was chosen and no refresh is pending: a widget launch goes to the table of
        // contents, any other launch closes.
        if (uiMarker == null && !fetchNewSection) {
            UsageEvent.trackCount("unwanted.DetailActivity_item_null");
            if (openedFromWidget) {
                openTableOfContents();
            } else {
                finish();
            }
            return;
        }

        usageEvent.putData("itemFlipCount", 1);
        if (!hasFullScreenItem) {
            // The first item goes in as page 0 and counts toward pageInsertCount; neighbours are
            // added 300 ms later by FlipNextPrevRunnable.
            pagerView = new DetailFlipperView(this, this);
            pagerView.onResume();
            pageChangeListener = new FlipEventListener(this);
            pagerView.addFlipListener(pageChangeListener);
            pagerView.appendFlippableView(view);
            pageInsertCount++;
            // insert prev/next pages with a slight delay
            FlipboardManager.instance.postDelayed(300L, new FlipNextPrevRunnable(this));

            setContentView(pagerView);
        } else {
            // uiMarker is null only when a refresh is pending with no section, and then no content
            // view is set.
            detailView = view;
            if (uiMarker != null) {
                setContentView(view);
            }
        }

        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(ColorRes.detail_background));
        // Ads are set up only for a feed item inside a pager; the idle listener is attached after
        // that first setup.
        if (currentFeedItem != null && pagerView != null) {
            updatePageLoader(this.pagerView.getCurrentPage(), true);

            scrollListener = new FlipIdleListener(this);
            pagerView.addFlipListener(scrollListener);
        }

        // Refresh is scheduled only when on Wi-Fi and the boolean config is off.
        if (!AndroidUtil.getBooleanConfig() && NetworkManager.instance.isWifi()) {
            scheduleRefreshIfEnabled();
        }
    }

    /**
     * Inserts an ad page into the current flipmag view when the ad manager
     * has a candidate ready; does not wait for one.
     */
    final void insertAdPage() {
        // Must run on the UI thread and only while no flip animation runs, because the current
        // view's page list is changed.
        service.checkUiThread("tryInsertAdPage");
        if (pagerView.getRunningAnimationCount() != 0) {
            return;
        }
        View currentView = pagerView.getCurrentFlippableView().getChild();
        if (!(currentView instanceof FlipmagDetailViewTablet)) {
            return;
        }
        FlipmagDetailViewTablet magView = (FlipmagDetailViewTablet) currentView;
        // The ad manager gets the displayed page and the page count of the magazine view and may
        // return no candidate or one without a view.
        int primeCount = magView.getDisplayedPage();
        int lastIdx = magView.getPageCount();
        AdCandidate candidate = pageProvider.takeAd(primeCount, lastIdx);

        // add real ad pages
        if (candidate == null || candidate.adView == null) {
            return;
        }
        // Ads are kept by their cached index, so updatePageLoader can give the ad placed on a
        // displayed page back to the manager.
        adPages.put(candidate.ad.getCachedIndex(), candidate.ad);

        AdImageItemTablet adView = (AdImageItemTablet) View.inflate(this, LayoutRes.ad_image_item_tablet, null);
        // Hit areas are worked out for the whole display size before the ad page is bound and
        // added.
        Point frameSize = AdManager.getDisplaySize();
        adView.computeHitRects(candidate, frameSize.x, frameSize.y);
        adView.bind(section, currentItem);
        magView.addAdPage(candidate.ad, adView);
    }


    /**
     * Builds the single full-screen view from the extras, checked in order image URL, inline HTML,
     * open URL, and notes the section's service as a subscription.
     */
    private View createViewFromExtras(Bundle extras) {
        View view = null;
        if (section != null) {
            usageEvent.trackSubscription(section.getService());
        }
        if (extras.containsKey("detail_image_url")) {
            usageEvent.putData("itemType", "image-from-article");
            // Swipe-back is turned off for images.
            this.swipeBackEnabled = false;
            view = new ImageDetailView(this, getIntent().getExtras().getString("detail_image_url"));
            detailImageUrl = getIntent().getExtras().getString("detail_image_url");
            isImageDetail = true;
        } else if (extras.containsKey("flipmag_show_html")) {
            view = webDetailView = new WebDetailView(this);
            webDetailView.loadHtml(getIntent().getExtras().getString("flipmag_show_html"));
        } else if (extras.containsKey("detail_open_url")) {
            view = webDetailView = new WebDetailView(this);
            // The wide viewport is used when the extra is absent.
            boolean useWideViewport = getIntent().getExtras().containsKey("use_wide_viewport") ? getIntent().getExtras()
                    .getBoolean("use_wide_viewport") : true;
            webDetailView.loadUrlWithViewport(getIntent().getExtras().getString("detail_open_url"), useWideViewport);
            usageEvent.putData("itemType", "web");
            usageEvent.putData("sourceURL", getIntent().getExtras().getString("detail_open_url"));
            usageEvent.addSources(currentItem);
        }

        // No item is passed, so setupChrome skips the social bar branch and only sets up an action
        // bar if the view has one.
        setupChrome(view, null);

        return view;
    }

    /** The section's loader leaves the screen: it is let go before the item's own view takes its place. */
    final void resetContentView() {
        sectionLoadingView = null;
        detailView = null;
    }

    /**
     * Sets up chrome for the view; magazine layouts get a page-by-page pager with its own
     * listener, and other views are set directly without a pager.
     */
    final void showItemView(View view, FeedItem2 item) {
        setupChrome(view, item);

        if (view instanceof FlipmagDetailViewTablet) {
            pagerView = new DetailPageView(this, this);
            pageChangeListener = new TabletPageChangeListener(this);
            pagerView.addFlipListener(pageChangeListener);
            pagerView.onResume();
            pagerView.appendFlippableView(view);
            pageInsertCount++;
            setContentView(pagerView);
        } else {
            setContentView(view);
        }
    }

    /**
     * Sends the previous item's event through logPageView, then starts a new event for item; view
     * is the page being left and is only read for its magazine page count.
     */
    private void trackItemView(View view, FeedItem2 item, Section mySection) {
        logPageView(view);
        usageEvent = new UsageEvent("viewed");
        usageEvent.putData("sectionType", "feed");

        if (item != null) {
            usageEvent.trackSubscription(item.sectionId2);
            // Location settings are pointed at this item's id, large image and source URL.
            FlipboardManager.instance.locationSettings.itemId = item.id;
            FlipboardManager.instance.locationSettings.image = item.largeImage;
            FlipboardManager.instance.locationSettings.sourceUrl = item.sourceUrl;
            if (item.ecommerceCheckoutURL != null) {
                usageEvent.putData("canAddToCart", true);
            }

            // Item type label: a type 'post' with an article becomes 'post-magazine', with rss
            // text and short description 'post-rss', otherwise 'post-embeddedWebview'; video types
            // get the resolved player name appended.
            String itemType = item.type;
            if (item.article != null) {
                itemType += "-magazine";
            } else if ("image".equals(itemType)) {
                itemType = "image";
            } else if (item.rssText != null && item.shortDescription != null) {
                itemType += "-rss";
            } else if ("video".equals(itemType)) {
                itemType += "-" + VideoLauncher.videoTypeName(VideoLauncher.resolveVideoType(item));
            } else {
                itemType += "-embeddedWebview";
            }
            usageEvent.putData("itemType", itemType);
            usageEvent.putData("sourceURL", item.sourceUrl);
            usageEvent.putData("partnerID", item.sectionId2);

            if (item.subItems != null) {
                // Collects the feed URLs of magazine attributions across all sub-items; the set
                // drops duplicates before they are joined with commas into magId.
                Set<String> magazineCoverForFLippedItem = new HashSet<String>();
                for (FeedItem2 subItem : item.subItems) {
                    if (subItem.attributions != null) {
                        for (FeedItemSummary fSummary : subItem.attributions) {
                            boolean isMagazineItem = fSummary.id != null && fSummary.id.equals("magazine");
                            if (isMagazineItem) {
                                magazineCoverForFLippedItem.add(fSummary.feedUrl);
                            }
                        }
                    }
                }
                if (!magazineCoverForFLippedItem.isEmpty()) {
                    String docIdsString = StringUtil.join(",", magazineCoverForFLippedItem);
                    usageEvent.putData("magId", docIdsString);
                }
            }
            usageEvent.addSources(item);

            // Track this ad if it is a impression/promoted item.
            boolean shouldAddToPool = item.isPromoted && !item.isEditorPick;
            if (shouldAddToPool) {
                FlipboardManager.instance.markItemsRead(mySection, item);
                FlipboardManager.instance.markItemsRead(mySection, (FeedItem2) null);
            }
        }
        if (mySection != null) {
            usageEvent.putData("sectionIdentifier", mySection.getSectionId());
            usageEvent.putData("sectionPartnerID", mySection.getPartnerId());
        }
    }

    /**
     * When the view has a social bar and the item has an id, the bar is bound to the item;
     * otherwise an action bar in the view, if any, gets a menu built from currentFeedItem. The two
     * branches never both run.
     */
    private void setupChrome(View view, FeedItem2 item) {
        if (item != null && item.id != null && view.findViewById(Ids.social_bar) != null) {
            SocialBarTablet socialBar = (SocialBarTablet) view.findViewById(Ids.social_bar);
            FeedItem2 fItem = this.section.findItem(item.id);
            // The section's copy is preferred because it may carry activity; the passed item is
            // used when the copy is missing or has none.
            if (fItem == null || !fItem.hasActivity()) {
                fItem = item;
            }
            socialBar.bindSection(fItem, this.section);

            if (launchedBySstream && originSection != null) {
                // update social bar origin section
                socialBar.setupShareButton(originSection, contentDiscoveryBundle, flipboardButtonTitle);
            }
        } else if (view.findViewById(Ids.action_bar) != null) {
            actionBar = (FLActionBar) view.findViewById(Ids.action_bar);

            if (actionBar != null) {
                ActionMenu menu = new ActionMenu(this);
                if (currentFeedItem != null) {
                    if (currentFeedItem != null) {
                        // Image items use the dark theme: inverted home button and inverted share
                        // and like icons.
                        boolean hasDarkTheme = currentFeedItem.type.equals("image");
                        // inverted home button on the dark image theme
                        if (hasDarkTheme)
                            actionBar.setHomeButtonStyle(HomeButtonStyle.INVERTED);

                        FeedItem2 actionItem = currentFeedItem.getPrimaryItem();
                        ServiceConfig config;
                        // Plain items act on themselves with the base service config; statuses,
                        // items with children and albums act on their primary item with that
                        // item's service config.
                        if (!currentFeedItem.isStatusOrHasChildren() && !currentFeedItem.isAlbum()) {
                            config = FlipboardManager.instance.getServiceConfig("flipboard");
                            actionItem = currentFeedItem;
                        } else {
                            config = FlipboardManager.instance.getServiceConfig(actionItem.serviceKey);
                        }

                        if (actionItem.isVisibleTo(config)) {
                            // The like entry goes first, checkable and showing the current liked
                            // state, and only when the item is visible to the chosen config.
                            ActionBarItem menuItem = menu.insertItem(0, 1, 0,
                                    CommonUtil.capitalize(ActivitySummaryFormatter.getActionLabel(this, config)), 0);
                            menuItem.setIconRes(AndroidUtil.getLikeIcon(config, hasDarkTheme)).makeCheckable()
                                    .setCheckedWithView(actionItem.isLiked()).withEnabled(true);
                            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                            menuItem.setClickListener(new MenuClickHandler(this, actionItem, menu));
                        }

                        // Share is item id 3 and works on the same item as the like entry.
                        ActionBarItem shareMenu = menu.addItemWithIdAndResource(3, StringIds.share_label);
                        shareMenu.setIconRes(hasDarkTheme ? Drawables.share_inverted : Drawables.share)
                                .setClickListener(new ShareItemClickListener(this, actionItem))
                                .withEnabled(true)
                                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                        addMenuItems(menu, currentFeedItem, config, hasDarkTheme);

                    }
                    // reload option only when items are paged
                    if (pagerView != null) {
                        menu.addItemFromResource(StringIds.refresh)
                                .setClickListener(new RefreshMenuItemListener(this))
                                .withEnabled(true)
                                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }

                    // Lets the parent add its own entries to the same menu.
                    super.onCreateOptionsMenu(menu);

                } else if (detailImageUrl != null) {
                    // An image opened from an article, with no feed item, gets only a save-image
                    // entry.
                    menu.addItemFromResource(StringIds.save_image).setClickListener(new NoItemHandler(this));
                }

                actionBar.setMenu(menu);

                if (launchedBySstream) {
                    // update action bar origin section
                    actionBar.addDetailButton(originSection, contentDiscoveryBundle, flipboardButtonTitle);
                }

                // Without an item, a social bar inside the action bar view is hidden.
                boolean socialBarVisible = item != null;
                SocialBarTablet socialBar = (SocialBarTablet) view.findViewById(Ids.social_bar);
                if (socialBar != null) {
                    if (!socialBarVisible) {
                        socialBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pager's flips plus those from child screens, and the current item id only when
        // a pager exists, so a single full-screen view reopens from the intent.
        super.onSaveInstanceState(outState);
        int flipCount = this.usageFlipCount;
        if (pagerView != null) {
            if (currentItem != null && currentItem.id != null) {
                outState.putString("extra_current_item", currentItem.id);
            }
            flipCount += pagerView.flipCount;
        }
        outState.putInt("extra_flipcount", flipCount);
    }

    /**
     * Chooses a view by item: magazine layout when metering allows, image, video, RSS text with a
     * short description, otherwise a web view; null for a null item. Also sets isFlipmagLayout,
     * isImageDetail and swipe-back, which onCreate and finish read.
     */
    final View createItemView(FeedItem2 item) {
        ViewGroup itemView = null;
        if (item != null) {
            String itemType = item.type;
            MeteringState meteringState = Metering.getMeteringState(this, item);
            if (item.article != null && meteringState != MeteringState.NONE) {
                itemView = new FlipmagDetailViewTablet(this, item);
                isFlipmagLayout = true;
            } else if ("image".equals(itemType)) {
                this.swipeBackEnabled = false;
                // In TV mode with other items to page through, the tablet image layout is used
                // instead of the single image view, and isImageDetail stays false.
                if (FlipboardApplication.sInstance.isTvModeOn() && itemIds != null && !itemIds.isEmpty()) {
                    ImageDetailTabletView imageView = (ImageDetailTabletView) View.inflate(this, LayoutRes.image_detail_tablet, null);
                    itemView = imageView;
                    imageView.setItem(item);
                } else {
                    itemView = new ImageDetailView(this, item);
                    isImageDetail = true;
                }
            } else if (item.type.equals("video")) {
                VideoDetailTabletView videoView = (VideoDetailTabletView) View.inflate(this, LayoutRes.video_detail_tablet, null);
                itemView = videoView;
                videoView.setItem(item);
            } else if (item.rssText != null && item.shortDescription != null) {
                itemView = new RssDetailView(this, item);
            } else {
                webDetailView = new WebDetailView(this, item);
                itemView = webDetailView;
            }
            setupChrome(itemView, item);
        }
        return itemView;
    }

    /**
     * Null without a pager or when the current index is past the last page.
     */
    private View currentView() {
        return pagerView != null && pagerView.getCurrentPage() < pagerView.getPageCount()
                ? pagerView.getFlippableContent(pagerView.getCurrentPage()) : null;
    }

    @Override
    protected final String getPartnerId() {
        return currentItem != null && currentItem.sectionId2 != null
                ? currentItem.sectionId2 : super.getPartnerId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenConfigurationChanged();
    }

    /** A rotation that keeps this screen (DetailActivityStayOnRotation) lays its views out anew, as VideoActivity does. */
    final void onScreenConfigurationChanged() {
        View content = findViewById(android.R.id.content);
        content.requestLayout();
        content.invalidate();
    }

    @Override
    public final FLActionBar getToolbar() {
        // With a pager, the action bar is looked up inside the current page's child; otherwise in
        // the whole window.
        return pagerView != null
                ? (FLActionBar) pagerView.getChildAt(pagerView.getCurrentPage()).findViewById(Ids.action_bar)
                : (FLActionBar) findViewById(Ids.action_bar);
    }

    /**
     * Detaches and cancels the ad manager, logs the last page view with its active time, removes
     * pager listeners, and sends an exit event for a first-launch page.
     */
    @Override
    public void onDestroy() {
        String exitPage = null;
        super.onDestroy();
        if (pageProvider != null) {
            if (pageProviderListener != null) {
                pageProvider.removeObserver(pageProviderListener);
                pageProviderListener = null;
            }
            pageProvider.cancel();
        }
        View view;
        if (pagerView != null) {
            int currentIndex = pagerView.getCurrentPage();
            if (pagerView.getPageCount() > currentIndex) {
                view = pagerView.getFlippableContent(currentIndex);
            } else {
                view = null;
            }
        } else {
            view = null;
        }
        logPageView(view);
        if (pagerView != null) {
            pagerView.removeFlipListener(pageChangeListener);
        }
        if (scrollListener != null) {
            pagerView.removeFlipListener(scrollListener);
            scrollListener = null;
        }
        // Only one flag is reported, checked in the order terms, privacy, upload page.
        if (tosOpened) {
            exitPage = "tos";
        } else if (privacyPolicyOpened) {
            exitPage = "privacy_policy";
        } else if (forgetPasswordOpened) {
            exitPage = "forget_username_pwd";
        }
        if (exitPage != null) {
            flipboard.model.UsageEvent event = new flipboard.model.UsageEvent(UsageAction.exit, DialogStyle.firstlaunch);
            event.setEnumAttribute(UsageKey.type, exitPage);
            event.submitAsync();
        }
        // release the web view's content
        if (webDetailView != null && webDetailView.getWebView() != null) {
            webDetailView.getWebView().loadData("", "text/html", "utf-8");
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        int flipCount = usageFlipCount + 1;
        intent.putExtra("usage_intent_extra_flipcount", pagerView != null ? flipCount + pagerView.flipCount : flipCount);
        if (currentItem != null && currentItem.id != null) {
            intent.putExtra("extra_result_item_id", currentItem.id);
        }
        // activeTime and resumeTime are the parent's counters, separate from activeTimeMillis used
        // by logPageView.
        long activeTime = this.activeTime;
        if (resumeTime > 0L) {
            activeTime += System.currentTimeMillis() - resumeTime;
        }
        if (flaggedInappropriate) {
            intent.putExtra("intent_extra_flag_inappropriate", flaggedInappropriate);
            intent.putExtra("intent_extra_flag_inappropriate_feed_id", currentFeedItem.id);
        }
        intent.putExtra("extra_result_active_time", activeTime + extraActiveTime);
        if (currentView() instanceof FlipmagDetailViewTablet) {
            intent.putExtra("extra_result_is_flipmag", true);
        }
        intent.putExtra("pages_since_last_ad", pagesSinceLastAd);
        setResult(3, intent);
        super.finish();
        // The image exit animation has to follow super.finish to replace the default transition.
        if (isImageDetail) {
            overridePendingTransition(0, AnimRes.image_detail_exit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                extraActiveTime += extras.getLong("extra_result_active_time", 0L);
                usageFlipCount = extras.getInt("usage_intent_extra_flipcount", 0) + usageFlipCount;
            }
        }
    }

    protected final String getAttributionTitle() {
        // Returns the cover URL of the current item's link, or null when there is no item or link.
        FeedItemSummary link = currentItem != null ? currentItem.findLink() : null;
        return link != null ? link.coverUrl : null;
    }

    @Override
    public boolean onSearchRequested() {
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return true;
    }

    public final UsageEvent getUsageEvent() {
        return usageEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (FlipboardApplication.sInstance.isTvModeOn() && !hasFullScreenItem) {
            // pinch-in on the pager scales the page down and closes the detail view
            int action = event.getAction();
            if (event.getPointerCount() >= 2) {
                float dx = Math.abs(event.getX(0) - event.getX(1));
                float dy = Math.abs(event.getY(0) - event.getY(1));
                pinchDistance = Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
                ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                if (content == null || content.getChildCount() == 0) {
                    return handled;
                }
                View child = content.getChildAt(0);
                if (pinchStartDistance > 0.0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Scale is the current distance over the start distance, capped at 1, so
                    // pinching in shrinks the page and spreading never enlarges it: a start of
                    // 400px and now 200px gives 0.5.
                    float scale = Math.min(1.0F, (float) (pinchDistance / pinchStartDistance));
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
            }
            // The distance when the second finger lands becomes the start of the pinch.
            if (event.getPointerCount() == 2 && action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN) {
                pinchStartDistance = pinchDistance;
            }
            if (action == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP) {
                // On a finger up after a pinch began, the screen closes if the distance ended at
                // most 10% above the start: a start of 200px and an end of 210px (below 220)
                // closes, while 250px resets the start to 0 and keeps the screen.
                if (pinchStartDistance > 0.0 && pinchDistance <= pinchStartDistance * 1.1) {
                    if (openedFromWidget) {
                        openTableOfContents();
                    } else {
                        finish();
                    }
                    return true;
                }
                pinchStartDistance = 0.0;
            }
            // Multi-finger events in this mode stop here and are not passed on to the views.
            if (event.getPointerCount() > 1) {
                return handled;
            }
        } else if (webDetailView != null) {
            this.swipeBackEnabled = webDetailView.getWebView() == null || webDetailView.getWebView().getScrollX() == 0
                    || event.getPointerCount() > 1;
        }
        // An IllegalArgumentException thrown while dispatching is logged, and the event then
        // counts as not handled.
        try {
            handled = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.mainLogger.warn(e);
        }
        return handled;
    }

    @Override
    public void startActivity(Intent intent) {
        // flipmag:// links opened from a browsable view are not started
        if (intent.getAction() == null || !"android.intent.action.VIEW".equals(intent.getAction())
                || intent.getCategories() == null
                || !intent.getCategories().contains("android.intent.category.BROWSABLE")
                || intent.getDataString() == null || !intent.getDataString().contains("flipmag://")) {
            super.startActivity(intent);
        }
    }

    /**
     * Called after the pager flipped in the given direction; logs the new item
     * and schedules another page when the window runs short.
     */
    public final void onPageChanged(PageDirection direction) {
        if (pagerView == null) {
            return;
        }
        View view = currentView();
        FeedItem2 pageItem;
        if (view != null && view instanceof MagazineProvider) {
            pageItem = ((MagazineProvider) view).getItem();
        } else {
            pageItem = null;
        }
        boolean sameItem = false;
        if (pageItem != null) {
            // Flipping within the same item counts as one more flip of it and skips the window
            // check.
            if (pageItem.equals(currentItem)) {
                pageFlipCount++;
                sameItem = true;
            } else {
                currentItem = pageItem;
                // The page left lies one behind in the flip direction: going NEXT onto page 4
                // means page 3 was left, going PREVIOUS means page 5.
                int currentIndex = pagerView.getCurrentPage();
                int previousIndex;
                if (direction == PageDirection.NEXT) {
                    previousIndex = currentIndex - 1;
                } else {
                    previousIndex = currentIndex + 1;
                }
                trackItemView(pagerView != null && pagerView.getPageCount() > previousIndex && previousIndex >= 0
                        ? pagerView.getFlippableContent(previousIndex) : null, currentItem, section);
                // Items from the metered service count as a read when flipped to.
                if (currentItem.sectionId2 != null && currentItem.sectionId2.equals("nytimes")) {
                    Metering.recordRead(this, pageItem);
                }
                FlipboardManager.instance.postToUiThread(new ScrollPageAnimatedRunnable(this, currentIndex));
            }
        }
        if (!sameItem) {
            // pagesLeft is the number of pages before the current one for PREVIOUS and after it
            // for NEXT: with 5 pages and current page 3, NEXT leaves 1.
            int pagesLeft = pagerView.getCurrentPage();
            int pageCount = pagerView.getPageCount();
            if (direction == PageDirection.NEXT) {
                pagesLeft = pageCount - pagesLeft - 1;
            }
            // NEXT needs a page when fewer than minPageWindow remain ahead, PREVIOUS only at the
            // first page; nothing is scheduled once pageInsertCount exceeds maxPageWindow.
            boolean needsPage = direction == PageDirection.NEXT && pagesLeft < minPageWindow && pagerView.getPageCount() > 0
                    || direction == PageDirection.PREVIOUS && pagesLeft <= 0;
            if (needsPage && pageInsertCount <= maxPageWindow) {
                service.postToUiThread(new FlipRunnable(this, direction));
            }
        }
    }

    /**
     * Adds the neighbour of the outermost item page on the given side, at index 0 for PREVIOUS and
     * index -1 for NEXT, or for metered items an interstitial or roadblock in its place.
     */
    final void insertPage(PageDirection direction) {
        int insertIndex = -1;
        int pageCount = this.pagerView.getPageCount();
        int pageIndex = direction == PageDirection.PREVIOUS ? 0 : pageCount - 1;
        int itemIndex = -1;
        boolean found = false;
        // find the outermost item page on the given side
        while (!found && pageIndex >= 0 && pageIndex < pageCount) {
            View view = this.pagerView.getFlippableContent(pageIndex);
            if (view instanceof RoadBlock) {
                break;
            }
            found = view instanceof MagazineProvider;
            if (found) {
                FeedItem2 pageItem = ((MagazineProvider) view).getItem();
                int indexOf = itemIds.indexOf(pageItem.id);
                // The neighbour sits one after (NEXT) or one before (PREVIOUS) the found item's
                // position: an item at position 4 gives 5 or 3.
                itemIndex = (direction == PageDirection.NEXT ? 1 : -1) + indexOf;
                continue;
            }
            if (direction == PageDirection.NEXT) {
                pageIndex--;
                continue;
            }
            pageIndex++;
        }
        FeedItem2 nextItem;
        // A position outside the list means there is no neighbour, so nothing is added.
        if (itemIndex >= 0 && itemIndex < itemIds.size()) {
            nextItem = section.findItem(itemIds.get(itemIndex));
        } else {
            nextItem = null;
        }
        if (direction != PageDirection.NEXT) {
            insertIndex = 0;
        }
        // For metered items, unless the current page is already an interstitial or roadblock, a
        // COUNTED state inserts an interstitial and NONE a roadblock instead of the item; neither
        // counts toward pageInsertCount.
        if (nextItem != null && isNytimesItem) {
            View view = this.pagerView.getFlippableContent(this.pagerView.getCurrentPage());
            if (!(view instanceof Interstitial) && !(view instanceof RoadBlock)) {
                MeteringState meteringState = Metering.getMeteringState(this, nextItem);
                if (meteringState == MeteringState.COUNTED) {
                    Interstitial interstitial = (Interstitial) View.inflate(this, LayoutRes.interstitial, null);
                    interstitial.populate(section.getTitle(), nextItem);
                    this.pagerView.insertFlippableView(insertIndex, interstitial);
                    nextItem = null;
                } else if (meteringState == MeteringState.NONE) {
                    this.pagerView.insertFlippableView(insertIndex, View.inflate(this, LayoutRes.roadblock, null));
                    nextItem = null;
                }
            }
        }
        if (nextItem != null) {
            this.pagerView.insertFlippableView(insertIndex, createItemView(nextItem));
            pageInsertCount++;
        }
    }

    /**
     * Once pageInsertCount exceeds maxPageWindow, drops one page behind the flip: page 0 after
     * NEXT if not current, or the last page after PREVIOUS if more than minPageWindow pages follow
     * the current one. With max 3, count 4 and NEXT onto page 2, page 0 goes and the count becomes
     * 3.
     */
    final void trimPages(PageDirection direction) {
        if (pageInsertCount > maxPageWindow) {
            if (direction == PageDirection.NEXT && pagerView.getCurrentPage() > 0) {
                pagerView.removeFlippableViewAt(0);
                pageInsertCount--;
            } else if (direction == PageDirection.PREVIOUS
                    && pagerView.getPageCount() - pagerView.getCurrentPage() - 1 > minPageWindow) {
                pagerView.removeFlippableViewAt(pagerView.getPageCount() - 1);
                pageInsertCount--;
            }
        }
        int pageCount = pagerView.getPageCount();
        if (isNytimesItem) {
            // drop interstitials that were passed
            ArrayList<View> passedInterstitials = new ArrayList<View>(pageCount);
            for (int i = 0; i < pageCount; i++) {
                View view = pagerView.getFlippableContent(i);
                if (view instanceof Interstitial) {
                    Interstitial interstitial = (Interstitial) view;
                    boolean passed = direction == PageDirection.NEXT
                            ? i < pagerView.getCurrentPage() : i > pagerView.getCurrentPage();
                    if (passed && !interstitial.hasExited()) {
                        interstitial.onExit(ExitPath.readArticle);
                        passedInterstitials.add(view);
                    }
                }
            }
            for (View view : passedInterstitials) {
                pagerView.removeFlippableView(view);
            }
        }
    }

    @Override
    protected final void applyOrientation() {
        // allow landscape for flipmags
        if (isFlipmagLayout) {
            // Magazine layouts keep the parent's orientation rule; every other view follows the
            // user's orientation.
            super.applyOrientation();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @TargetApi(11)
    public void onCloseCornerPressed(View view) {
        // The close corner acts as the home item, so it takes the same path as navigating up.
        onMenuItemSelected(android.R.id.home, new ActionBarItem(this, Menu.NONE, Menu.NONE, Menu.NONE, null));
    }

    /**
     * Needed for ImageDetailView onClick event
     */
    public void onDetailImageClicked(View view) {
        // Ignored while the manager is busy or a transition runs, or when the tapped view's tag is
        // not an item.
        if (FlipboardManager.instance.isBusy() || FlipboardManager.instance.isTransitioning()
                || !(view.getTag() instanceof FeedItem2)) {
            return;
        }
        FeedItem2 flipitem = (FeedItem2) view.getTag();

        if (flipitem.type.equals("image")) {
            // Images open a detail screen that stays on rotation, with request 101, so
            // onActivityResult adds its time and flips.
            Intent intent = new Intent(this, DetailActivityStayOnRotation.class);
            intent.putExtra("extra_current_item", flipitem.getIdString());
            intent.putExtra("sid", section.getSectionId());
            startActivityForResult(intent, 101);
        } else if (flipitem.type.equals("video")) {
            String videoType = flipitem.videoService;
            // The native player is used only when available and the item's video service matches;
            // the video id is the 'v' query parameter of the provider URL, or of the source URL
            // when there is no provider.
            if (YouTubeSupport.isNativePlayerAvailable() && videoType != null && videoType.equals("youtube")) {
                String url = flipitem.provider != null ? flipitem.provider : flipitem.sourceUrl;
                String emid = Uri.parse(url).getQueryParameter("v");
                Intent intent = new Intent(this, YouTubePlayerActivity.class);
                intent.putExtra("youtube_video_id", emid);
                intent.putExtra("extra_current_item", flipitem.getIdString());
                intent.putExtra("sid", section.getSectionId());
                startActivityForResult(intent, 101);
            } else {
                VideoLauncher.launchVideo(this, flipitem, section.getSectionId());
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the active-time span opened in onResume; a 0 timestamp keeps logPageView from
        // adding paused time.
        activeTimeMillis += SystemClock.elapsedRealtime() - resumeTimestamp;
        resumeTimestamp = 0;

        // leave when a roadblock or interstitial page is showing
        if (pagerView != null && pagerView.getPageCount() > 0 && isNytimesItem) {
            View view = pagerView.getFlippableContent(pagerView.getCurrentPage());
            if ((view instanceof RoadBlock || view instanceof Interstitial)) {
                finish();
            }
        }

        // On builds where the store flag is set, the web view's timers are paused and its onPause
        // is called through AndroidUtil; onResume undoes both.
        if (FlipboardManager.isSamsungStore) {
            if (this.webDetailView != null && this.webDetailView.getWebView() != null) {
                webDetailView.getWebView().pauseTimers();
                AndroidUtil.invokeWebViewMethod(webDetailView.getWebView(), "onPause");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a new active-time span, then realigns the pager on its current page, or page 0
        // without a pager.
        resumeTimestamp = SystemClock.elapsedRealtime();
        int currentSelectedPageIndex = pagerView != null ? pagerView.getCurrentPage() : 0;
        FlipboardManager.instance.postToUiThread(new ScrollPageInstantRunnable(this, currentSelectedPageIndex));
        if (FlipboardManager.isSamsungStore) {
            if (this.webDetailView != null && this.webDetailView.getWebView() != null) {
                webDetailView.getWebView().resumeTimers();
                AndroidUtil.invokeWebViewMethod(webDetailView.getWebView(), "onResume");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (pagerView != null) {
            pagerView.flipCount = savedInstanceState.getInt("extra_flipcount") + 1;
        } else {
            usageFlipCount = savedInstanceState.getInt("extra_flipcount") + 1;
        }
    }


    /**
     * log a page view, should be called when page is selected
     *
     * @param fromView the FlipView when trigger the page flip
     */
    private void logPageView(View fromView) {
        // Before trackItemView first runs there is no event to send.
        if (usageEvent == null) {
            return;
        }
        usageEvent.putData("itemFlipCount", pageFlipCount);
        // reset pageFlipCount after logging
        pageFlipCount = 1;
        // activeTimeMillis logging
        if (resumeTimestamp > 0) {
            // Time is added only while resumed; onPause already added its span and set the
            // timestamp to 0.
            activeTimeMillis += SystemClock.elapsedRealtime() - resumeTimestamp;
        }
        usageEvent.duration = activeTimeMillis;
        activeTimeMillis = 0;
        resumeTimestamp = SystemClock.elapsedRealtime();

        // Only a magazine view being left reports its page count, and only when above 0.
        if (fromView instanceof FlipmagDetailViewTablet) {
            int sectionCount = ((FlipmagDetailViewTablet) fromView).getPageCount();
            if (sectionCount > 0) {
                usageEvent.putData("itemLayoutPageCount", sectionCount);
            }
        }
        SharedPreferences.Editor editor = FlipboardManager.instance.preferences.edit();
        // A counter in shared preferences, read with a default of 0, grows by one per logged view.
        int viewCount = FlipboardManager.instance.preferences.getInt("happy_user_key_detail_views_since_last_crash", 0) + 1;
        editor.putInt("happy_user_key_detail_views_since_last_crash", viewCount);
        AndroidUtil.applyPreferences(editor);
        usageEvent.send();
    }

    @Override
    public void onBackPressed() {
        // pass the back to the current view if it is a webview
        if (hasFullScreenItem && detailView != null && detailView instanceof WebDetailView) {
            WebDetailView webview = (WebDetailView) (detailView);
            if (webview.handleBackPress()) {
                return;
            }
        } else {
            View currentView = currentView();
            if (currentView instanceof WebDetailView) {
                WebDetailView webview = (WebDetailView) (currentView);
                if (webview.handleBackPress()) {
                    return;
                }
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The top back-stack entry's name is used as the fragment tag; if no fragment has that
            // tag, back falls through to the parent.
            android.support.v4.app.FragmentManager.BackStackEntry frag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
            String name = frag.getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                getSupportFragmentManager().popBackStack();
                return;
            }
        }
        super.onBackPressed();
    }

    public void onLikeClicked(View like) {
        // The tapped view's tag must hold the item; any other tag is ignored.
        if (like.getTag() != null && like.getTag() instanceof FeedItem2) {
            FeedItem2 item = (FeedItem2) like.getTag();
            SocialHelper.toggleLike(item, this, section);
        }
    }

    public void onShareClicked(View like) {
        // Same tag rule as the like button; the item is shared to a service in the current
        // section.
        if (like.getTag() != null && like.getTag() instanceof FeedItem2) {
            FeedItem2 item = (FeedItem2) like.getTag();
            SocialHelper.shareToService(this, section, item);
        }
    }

    /**
     * updates pager with pre-loaded content if the current item has been
     * changed
     *
     * @param newPageIndex current pageIdx in the pager view
     * @param setupAds set to true for a fresh setup of the ads. set to false oterwise. This is true when
     *            a new item is being refreshed., simply a screen refresh can happen via opening of ad.
     */
    final void updatePageLoader(int newPageIndex, boolean setupAds) {
        if (this.currentItem == null || pagerView == null) {
            return;
        }
        boolean newPageLoaderCreated = false;
        // remove all old observers
        if (pageProvider != null) {
            // With an existing manager, setupAds replaces it with one for the current item after
            // detaching its listener; without setupAds the manager is kept and not reset.
            if (setupAds) {
                newPageLoaderCreated = true;

                synchronized (pageLock) {
                    if (pageProviderListener != null) {
                        pageProvider.removeObserver(pageProviderListener);
                        pageProviderListener = null;
                    }
                    pageProvider.cancel();
                    pageProvider = AdManager.forKeyAndSection(section.getSectionId(),
                            this.currentItem);
                }

            }
        } else {
            newPageLoaderCreated = true;
            // The null check is repeated inside the lock, so two callers cannot both create a
            // manager.
            synchronized (pageLock) {
                // double check pattern ensure only 1 loader is created
                if (pageProvider == null) {
                    pageProvider = AdManager.forKeyAndSection(section.getSectionId(),
                            this.currentItem);
                } else {
                    newPageLoaderCreated = false;
                }
            }
        }

        AdReceivedListener newAdListener = null;
        if (pageProviderListener == null) {
            synchronized (pageLock) {
                // double check pattern ensure only 1 listener is created
                if (pageProviderListener == null) {
                    newAdListener = new AdReceivedListener(this);
                    pageProviderListener = newAdListener;
                }
            }
        }
        if (newAdListener != null) {
            pageProvider.addObserver(newAdListener);
        }

        //set the ad candidate in ad manager
        if (newPageLoaderCreated) {
            pageProvider.reset(newPageIndex, pagesSinceLastAd);
        }
        // update the current page id
        View currentView = pagerView.getCurrentFlippableView().getChild();
        if (currentView instanceof FlipmagDetailViewTablet) {
            FlipmagDetailViewTablet magView = (FlipmagDetailViewTablet) currentView;
            // update page id
            int newPrimeId = magView.getDisplayedPage();
            PhotoSet photoSet = adPages.get(newPrimeId);
            pageProvider.onAdPositionChanged(newPrimeId, photoSet);
            pagesSinceLastAd = pageProvider.getImpressionCount();
        }
    }

    @Override
    public final String getCurrentPageId() {
        return "item";
    }

    @Override
    public final void handleBackGesture() {
        // Widget launches go back to the table of contents instead of the usual back gesture.
        if (openedFromWidget) {
            openTableOfContents();
        } else {
            super.handleBackGesture();
        }
    }

    @Override
    public final void navigateUp() {
        // Widget launches go to the table of contents instead of the usual up navigation.
        if (openedFromWidget) {
            openTableOfContents();
        } else {
            super.navigateUp();
        }
    }

    /**
     * Opens the table of contents with 'widget-item' as the source, at page 1 in TV mode and with
     * custom animations only when performance allows, then closes this screen.
     */
    private void openTableOfContents() {
        String src = "widget-item";
        Bundle args = new Bundle();
        args.putString("extra_content_discovery_from_source", src);

        Intent myIntent = new Intent(this, TOCActivity.class);
        myIntent.putExtra("extra_content_discovery_from_source", args);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            myIntent.putExtra("page", 1);
        }
        startActivity(myIntent);
        if (FlipboardApplication.sInstance.isPerformanceOk()) {
            overridePendingTransition(AnimRes.toc_enter, AnimRes.detail_exit);
        }
        finish();
    }
}
