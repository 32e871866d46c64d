/*
 * Shows one magazine-style article in a WebView cut into flippable pages, with native ad views
 * inserted between those pages. The constructor configures the web view and stores the final
 * article URL in pendingUrl. The first onLayout then measures the view, builds a JavaScript
 * prelude of window globals (page sizes, orientation, audio and subscription state) and posts it
 * with the URL as a JavascriptRunnable. The page reports its total size back through FLBridge, and
 * getPageCount divides that by one page's size, then adds the ad views held in pageViews. drawPage
 * and setDisplayedPage turn an absolute page index into a web-only index by subtracting the ad
 * pages placed before it.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.FloatMath;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLViewFlipper;
import flipboard.gui.FLWebView;
import flipboard.gui.SocialBarTablet;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.BackButtonStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.anim.FlippingContainer;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.model.PhotoSet;
import flipboard.perf.FlipmagLoadTracker;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioEventType;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Metering;
import flipboard.util.Observer;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.webkit.JavascriptInterface;

public final class FlipmagDetailViewTablet extends FLViewFlipper implements MagazineProvider {
    public static final Logger LOG = Logger.getLogger("flipmag");
    private int pageIndex;
    /**
     * Web view size in density-independent units, rounded up; set in onLayout.
     */
    float viewportWidth;
    float viewportHeight;
    String pageUrl;
    Map<String, String> linkMap;
    /**
     * Distinct href values found by parseHTMLForLinks, in discovery order; created lazily.
     */
    List<String> linkUrls;
    UsageEvent metrics;
    /**
     * Absolute page index, counting ad pages as well as web pages.
     */
    private int displayedPage;
    Observer<AudioPlayer, AudioEventType, Object> playbackListener;
    public final FlipboardManager service = FlipboardManager.instance;
    boolean flipmagLinks = false;
    /**
     * Holds the TV-mode flag at construction; when false, the article link gets the phone
     * form-factor parameter.
     */
    protected boolean isTablet = FlipboardApplication.sInstance.isTvModeOn();
    protected float density = 1.0f;
    /**
     * Pixel size of one page, equal to the web view size captured in onLayout; stays zero until
     * then and is the divisor for page counts and scroll offsets.
     */
    protected float contentHeight = 0.0f;
    protected float contentWidth = 0.0f;
    /**
     * Total content size in pixels as reported by the page through FLBridge.
     */
    protected float scrollY = 0.0f;
    protected float scrollX = 0.0f;
    final AudioPlayer audioPlayer = service.getAudioPlayer();
    /**
     * Lets window.articleViewIsVisible be true in at most one prelude.
     */
    private boolean visibilityNotified = false;
    /**
     * Ad views keyed by absolute page index; SparseArray keeps keys sorted, which countPagesBefore
     * reads through keyAt.
     */
    private SparseArray<View> pageViews = new SparseArray<View>();
    protected FeedItem2 item;
    /**
     * Web page index to style; the value "hidden" hides the TV-mode bars for that page.
     */
    protected Map<Integer, String> pageStyles;
    private View topBar;
    private View bottomBar;
    private FLBusyView busyView;
    private View loadingIndicator;
    protected boolean loading;
    private SharedPreferences prefs;
    FLWebView webView;
    private FLBridge bridge;
    /**
     * URL to load on the next layout; cleared before use so the load is attempted once.
     */
    private String pendingUrl;

    /**
     * The contains check keeps duplicates out, so repeated hrefs in the HTML produce one entry.
     */
    static void addLinkUrl(FlipmagDetailViewTablet view, String url) {
        if (view.linkUrls == null) {
            view.linkUrls = new ArrayList<String>();
        }
        if (!view.linkUrls.contains(url)) {
            view.linkUrls.add(url);
        }
    }

    /**
     * Issues one request per collected URL, through its article proxy URL, each with a
     * SourceMagazineCallback bound to this view and that URL. Nothing happens when the list is
     * null or empty, and a second call requests every URL again because the list is never cleared.
     */
    static void fetchLinkSources(FlipmagDetailViewTablet view) {
        if (view.linkUrls != null && !view.linkUrls.isEmpty()) {
            for (String url : view.linkUrls) {
                if (view.linkMap == null) {
                    view.linkMap = new HashMap<String, String>();
                }
                SourceMagazineCallback requestCallback = new SourceMagazineCallback(view, url);
                FlipboardManager.instance.request(FlipboardManager.instance.getCurrentUser(), TextAndUrlUtil.getArticleProxyUrl(url), requestCallback);
            }
        }
    }

    /**
     * The byte parameter only tells this constructor apart from the public one. Actual loading is
     * deferred to onLayout, because the JavaScript prelude needs the measured web view size.
     */
    private FlipmagDetailViewTablet(FlipboardActivity flipActivity, FeedItem2 mag, byte unused) {
        super(flipActivity);

        item = mag;
        pageStyles = new HashMap<Integer, String>();
        // The TV layout uses a social bar as topBar plus a separate toolbar; the other layout has
        // only the action bar, so bottomBar stays null.
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            inflate(flipActivity, R.layout.flipmag_detail_view_tablet_t60, this);
            topBar = (SocialBarTablet) findViewById(R.id.social_bar);
            bottomBar = findViewById(R.id.toolbar);
        } else {
            inflate(flipActivity, R.layout.flipmag_detail_view_tablet, this);
            FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
            actionBar.setBackButtonStyle(BackButtonStyle.REGULAR);
            topBar = actionBar;
        }

        busyView = (FLBusyView) findViewById(R.id.detail_busy_view);
        loadingIndicator = findViewById(R.id.loading_indicator);

        if (isArticleVisible()) {
            showLoadingIndicator();
        }

        // Stays true until hideLoadingIndicator runs.
        loading = true;

        final String type = mag.type;
        String link = mag.attributionLabel;

        // The contains check keeps the parameter from being appended twice, e.g. "...?url=x"
        // becomes "...?url=x&formFactor=phone".
        if (!isTablet && link != null && !link.contains("&formFactor=phone")) {
            link = link.concat("&formFactor=phone");
        }

        // Used throughout to convert between pixels and density-independent units.
        this.density = getResources().getDisplayMetrics().density;

        prefs = FlipboardManager.instance.preferences;

        // If the configured proxy server is the default host, only the path is switched to the
        // beta path. Otherwise the part after "/flipmag?url=" is wrapped in the server's article
        // proxy query, e.g. ".../flipmag?url=abc" with server P becomes
        // "P/?url=tools/articleproxy/proxy.php%3Furl%3Dabc".
        if (prefs.getBoolean("use_flipmag_proxy", false)) {
            String proxyServer = prefs.getString("flipmag_proxy_server", "http://cdn.flipboard.com/flipmag-beta/flipmag");
            if (proxyServer.contains("cdn.flipboard.com")) {
                link = link.replace("http://cdn.flipboard.com/flipmag", "http://cdn.flipboard.com/flipmag-beta/flipmag");
            } else {
                // Without the marker, the whole link is wrapped.
                int index = link.indexOf("/flipmag?url=");
                if (index >= 0) {
                    link = link.substring(index + "/flipmag?url=".length());
                }
                link = proxyServer + "/?url=tools/articleproxy/proxy.php%3Furl%3D" + link;
            }
        }
        if (prefs.getBoolean("flipmag_to_flipmag_links", false)) {
            flipmagLinks = true;
        }

        // Status items and items without a link get no web view setup, so webView stays null and
        // no URL is queued.
        if (!"status".equals(type) && link != null) {
            webView = (FLWebView) findViewById(R.id.web_view);
            webView.setOnTouchListener(new FlipmagBlockTouchListener(this));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setPadding(0, 0, 0, 0);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setHapticFeedbackEnabled(false);
            webView.setOnLongClickListener(new FlipmagLongClickListener(this));
            WebSettings settings = webView.getSettings();
            settings.setPluginState(WebSettings.PluginState.OFF);
            settings.setLoadWithOverviewMode(false);
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            if (NetworkManager.instance.isNetworkAvailable()) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // Appends OS release, SDK level, manufacturer and model, e.g. base +
            // "/4.4(19)/maker/model".
            String ua = settings.getUserAgentString() + "/" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "/" + Build.MANUFACTURER + "/" + Build.MODEL;
            settings.setUserAgentString(ua);
            // The page's script calls FLBridgeAndroid to report its content size and send HTML
            // back; calls to "console" go to WebViewConsoleHolder.
            bridge = new FLBridge(this);
            webView.addJavascriptInterface(bridge, "FLBridgeAndroid");
            webView.addJavascriptInterface(new WebViewConsoleHolder(this), "console");
            webView.setWebViewClient(new FlipmagWebViewClient(this, getContext()));
            webView.setOnTouchListener(new FlipmagMoveTouchListener(this));
            String bylineTitle = mag.getBylineTitle();
            // For the two listed byline titles, the generic template file is swapped for a
            // per-source template named from a fixed mapping.
            if (bylineTitle != null && (bylineTitle.equals("nytimes") || bylineTitle.equals("ft")) && link.indexOf("generic.html") >= 0) {
                link = link.replace("generic.html", (mag.getBylineTitle().equals("nytimes") ? "nyt" : "financialtimes") + ".html");
            }
            pendingUrl = link;
        }
    }

    public FlipmagDetailViewTablet(FlipboardActivity flipActivity, FeedItem2 mag) {
        this(flipActivity, mag, (byte) 0);
    }

    /**
     * Must run on the UI thread. It shows loadingIndicator in TV mode and busyView otherwise,
     * fading it in only while the article is visible, and does nothing if the indicator is missing
     * or already visible.
     */
    private void showLoadingIndicator() {
        service.checkUiThread("FlipmagDetailViewTablet:showLoadingIndicator");
        View indicator = FlipboardApplication.sInstance.isTvModeOn() ? loadingIndicator : busyView;
        if (indicator != null && indicator.getVisibility() != View.VISIBLE) {
            if (isArticleVisible()) {
                indicator.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            }
            indicator.setVisibility(View.VISIBLE);
        }
    }

    public final void setContentScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final void setContentScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = getChildCount(); --i >= 0;) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
        if (pendingUrl != null) {
            String value = pendingUrl;
            // Cleared before the network check, so going offline drops the load for good instead
            // of retrying on later layouts.
            pendingUrl = null;
            if (!NetworkManager.instance.isNetworkAvailable()) {
                hideLoadingIndicator();
                ToastMessage.showAlert(((FlipboardActivity) getContext()), getContext().getResources().getString(R.string.no_network_message));
                return;
            }
            // E.g. 800 px at density 1.5 gives 533.33, rounded up to 534.
            viewportWidth = FloatMath.ceil(webView.getWidth() / density);
            viewportHeight = FloatMath.ceil(webView.getHeight() / density);
            contentHeight = webView.getHeight();
            contentWidth = webView.getWidth();
            if (metrics == null) {
                // Lazily taken from the hosting DetailActivity, so this view must live in one.
                metrics = ((DetailActivity) getContext()).getUsageEvent();
            }
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            Point displaySize = AndroidUtil.getRealDisplaySize((Activity) getContext());
            int displayWidth = displaySize.x;
            int displayHeight = displaySize.y;
            metrics.putData("screensize", StringUtil.format("%dx%d", displayWidth, displayHeight));
            // Height over width to two decimals, e.g. 800x1280 gives "1.60".
            metrics.putData("screensize-aspectratio", StringUtil.format("%.2f", (float) displayHeight / displayWidth));
            metrics.putData("websize", StringUtil.format("%dx%d", webView.getWidth(), webView.getHeight()));
            metrics.putData("websize-aspectratio", StringUtil.format("%.2f", (float) webView.getHeight() / webView.getWidth()));
            metrics.putData("orientation", portrait ? "portrait" : "landscape");
            metrics.putData("viewport", StringUtil.format("%dx%d", viewportWidth, viewportHeight));
            metrics.putData("viewport-aspectratio", StringUtil.format("%.2f", viewportHeight / viewportWidth));
            int statusBarHeight = AndroidUtil.getStatusBarHeight((Activity) getContext());
            int socialBarHeight = topBar.getHeight();
            // Whatever the display height leaves after this view and the status bar, e.g. 1280 -
            // 1180 - 50 = 50.
            int actionBarHeight = displayHeight - getHeight() - statusBarHeight;

            // on large screens the social bar is not counted in portrait
            boolean sevenInchTablet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
            // On JELLY_BEAN or later with a large screen layout, the social bar is left out in
            // portrait (multiplier 0); everywhere else it counts once.
            int socialBarMultiplier = sevenInchTablet ? (portrait ? 0 : 1) : 1;

            float webWidth = webView.getWidth();
            float webHeight = webView.getHeight();
            // Estimates the page size after rotation: the other orientation's width is the web
            // height plus all chrome, and its height is the web width minus chrome. E.g. web
            // 800x1100 px, action 48, status 50, social 60, density 2 gives 629 by 321.
            float landscapeHeight = webView.getHeight() + actionBarHeight + statusBarHeight + socialBarHeight * socialBarMultiplier;
            float landscapeWidth = webView.getWidth() - actionBarHeight - statusBarHeight - socialBarMultiplier * socialBarHeight;
            float portraitWebWidth = webWidth / density;
            float portraitWebHeight = webHeight / density;
            float landscapeWebWidth = landscapeHeight / density;
            float landscapeWebHeight = landscapeWidth / density;
            String portraitSizeJSON = StringUtil.format("{ width: %s, height: %s }", portraitWebWidth, portraitWebHeight);
            String landscapeSizeJSON = StringUtil.format("{ width: %s, height: %s }", landscapeWebWidth, landscapeWebHeight);
            String sizeJSON = StringUtil.format("window.flipboardPageSizes = { portrait: %s, landscape: %s };", portraitSizeJSON, landscapeSizeJSON);
            if (viewportWidth > viewportHeight) {
                sizeJSON = StringUtil.format("window.flipboardPageSizes = { landscape: %s, portrait: %s };", portraitSizeJSON, landscapeSizeJSON);
            }
            StringBuilder javascript = new StringBuilder();
            javascript.append(sizeJSON);
            // 0 for portrait, 90 for landscape.
            javascript.append("window.flipboardOrientation = ").append(portrait ? 0 : 90).append(";");
            javascript.append("window.flipboardMagazine = true;");
            javascript.append("window.flipboardCloseAction = true;");
            javascript.append("window.flipboardSignalTapToClose = true;");
            javascript.append("window.flipboardNeedsPageReady = true;");
            javascript.append("window.flipboardBridgeEnabled = true;");
            javascript.append("window.flipboardShowImageEnabled = true;");
            javascript.append("window.flipboardNativeFlip = true;");
            javascript.append("window.flipboardUsageEnabled = true;");
            javascript.append("window.flipboardUseClickEventsInsteadOfTaps = true;");
            javascript.append("window.flipboardNativeAdManagerEnabled = true;");
            // Sent in density-independent units.
            javascript.append("window.flipboardSocialBarHeight = ").append(socialBarHeight / density).append(";");
            String metering = Metering.getMeterScript(getContext(), item);
            if (metering != null) {
                javascript.append(metering);
            }
            if (prefs.getBoolean("show_hitrects_for_ads", false)) {
                javascript.append("window.flipboardShowClickRect = true;");
            }
            // For items whose source service matches, the matching account's service id is sent
            // single-quoted, or the JS literal null if it is empty.
            if (item.sourceInfo != null && "ft".equals(item.sourceInfo.getString("serviceName"))) {
                Account acct = FlipboardManager.instance.getCurrentUser().findAccountByName("ft");
                if (acct != null) {
                    String ftEid = acct.getServiceId();
                    String ftEidString = "null";
                    if (ftEid != null && ftEid.length() > 0) {
                        ftEidString = "'" + ftEid + "'";
                    }
                    javascript.append("window.flipboardFtEid = ").append(ftEidString).append(";");
                }
            }
            javascript.append("window.articleViewIsVisible = ");
            // True only in the first prelude built while visible; later visibility is signalled
            // through setArticleVisible.
            if (isArticleVisible() && !visibilityNotified) {
                visibilityNotified = true;
                javascript.append("true");
            } else {
                javascript.append("false");
            }
            javascript.append(";");
            String serviceSubscriptionStatus = null;
            if (item != null && item.sectionId2 != null) {
                serviceSubscriptionStatus = FlipboardManager.instance.getCurrentUser().getSubscriptionState(item.sectionId2);
            }
            // Single-quoted, or the JS literal null when the status is null or empty.
            String subscriptionValue = serviceSubscriptionStatus != null && serviceSubscriptionStatus.length() > 0 ? "'" + serviceSubscriptionStatus + "'" : "null";
            javascript.append("window.flipboardServiceSubscriptionStatus = ").append(subscriptionValue).append(";");
            String endOfArticleHTML = null;
            if (item != null && item.sectionId2 != null) {
                endOfArticleHTML = FlipboardManager.instance.getCurrentUser().getAccountStatusText(item.sectionId2);
            }
            // JSON-escaped inside double quotes; left out entirely when empty.
            if (endOfArticleHTML != null && endOfArticleHTML.length() > 0) {
                javascript.append("window.flipboardEndOfArticleHTML = ").append("\"").append(TextAndUrlUtil.jsonEscape(endOfArticleHTML)).append("\"").append(";");
            }
            javascript.append("window.flipboardAudio = true;");
            if (item.sponsorUrl != null && item.sponsorUrl.length() > 0) {
                javascript.append("window.flipboardArticleMarkup=\"").append(item.sponsorUrl).append("\";");
            }
            // Audio globals are written only when a song and its playback info exist.
            if (audioPlayer != null && audioPlayer.hasSong() && audioPlayer.getPlaybackInfo() != null) {
                javascript.append("window.flipboardAudioUrl='").append(audioPlayer.getPlaybackInfo().url).append("';");
                // 1 = stopped, 2 = paused, 3 = playing
                int playbackState = 1;
                if (audioPlayer.isPlaying()) {
                    playbackState = 3;
                } else if (audioPlayer.isPaused()) {
                    playbackState = 2;
                }
                javascript.append("window.flipboardAudioState=").append(playbackState).append(";");
                // Whole seconds, and only while playing: 93500 ms gives 93, while paused gives 0.
                int playbackTime = audioPlayer.isPlaying() ? audioPlayer.getPosition() / 1000 : 0;
                javascript.append("window.flipboardAudioTime=").append(playbackTime).append(";");
            }
            // Static fields shared by every instance, so the most recent load overwrites them.
            FlipmagLoadTracker.itemId = item.id;
            FlipmagLoadTracker.startTime = System.currentTimeMillis();
            // Hands the prelude and the URL to JavascriptRunnable, posted on the UI thread.
            FlipboardManager.instance.postToUiThread(new JavascriptRunnable(this, javascript, value));
        }
    }

    /**
     * Picks the same indicator as showLoadingIndicator and posts its fade-out. loading is cleared
     * even when no indicator was visible.
     */
    final void hideLoadingIndicator() {
        View indicator = FlipboardApplication.sInstance.isTvModeOn() ? loadingIndicator : busyView;
        if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
            service.postToUiThread(new FadeOutRunnable(this, indicator));
        }

        loading = false;
    }

    /**
     * Must run on the UI thread. Any view already stored at the PhotoSet's cached index is removed
     * first, so one index never holds two ad views. New ad views are appended after child 0, the
     * inflated layout holding the web view.
     */
    public final void addAdPage(PhotoSet pageObservable, AdImageItemTablet view) {
        FlipboardManager.instance.checkUiThread("FlipmagDetailView:addAdPage");
        final int offset = pageObservable.getCachedIndex();
        if (pageViews.get(offset) != null) {
            removeView(pageViews.get(offset));
            pageViews.remove(offset);
        }
        addView(view);
        pageViews.put(pageObservable.getCachedIndex(), view);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the audio observer. WebView.onPause is then called by reflection, and any
        // failure is logged rather than thrown.
        if (audioPlayer != null && playbackListener != null) {
            audioPlayer.removeObserver(playbackListener);
        }
        try {
            WebView.class.getMethod("onPause").invoke(webView);
        } catch (Exception e) {
            Logger.mainLogger.error(e);
        }
    }

    /**
     * Runs script that passes the document's html innerHTML to FLBridge.parseHTML, which collects
     * hrefs and requests their sources.
     */
    public final void parseLinks() {
        webView.loadUrl("javascript:FLBridgeAndroid.parseHTML(document.getElementsByTagName('html')[0].innerHTML)");
    }

    // number of native (ad) pages placed before the given page
    private int countPagesBefore(int page) {
        // Counts ad keys strictly below page, e.g. ads at 2 and 5 with page 6 gives 2, so that
        // page is web page 4.
        int count = 0;
        for (int i = 0; i < pageViews.size(); i++) {
            if (pageViews.keyAt(i) < page) {
                count++;
            }
        }
        return count;
    }

    public final void drawPage(Canvas canvas, int page) {
        // An ad page draws its own view. A web page shifts the web view by whole pages:
        // horizontally by contentWidth in TV mode, otherwise vertically by contentHeight under the
        // top bar.
        View view = pageViews.get(page);
        if (view != null) {
            view.draw(canvas);
        } else {
            canvas.save();
            int relativePage = page - countPagesBefore(page);
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                canvas.translate(-contentWidth * relativePage, 0.0f);
            } else {
                topBar.draw(canvas);
                // Limits web content to one page-high band directly below the top bar; e.g.
                // relativePage 3 with contentHeight 1100 shifts the content by -3300.
                canvas.clipRect(0.0f, topBar.getHeight(), canvas.getWidth(), topBar.getHeight() + contentHeight);
                canvas.translate(0.0f, -contentHeight * relativePage);
            }
            webView.draw(canvas);
            canvas.restore();
            // In TV mode the bars are painted over every web page not styled "hidden": the action
            // bar strip goes at the canvas bottom, with back shown past the first web page.
            if (FlipboardApplication.sInstance.isTvModeOn() && (!pageStyles.containsKey(relativePage) || !pageStyles.get(relativePage).equals("hidden"))) {
                if (topBar != null) {
                    boolean showBack = relativePage > 0;
                    canvas.save();
                    canvas.translate(0.0f, canvas.getHeight() - topBar.getHeight());
                    ((SocialBarTablet) topBar).drawActionBarOnly(canvas, showBack);
                    canvas.restore();
                }
                if (bottomBar != null) {
                    bottomBar.draw(canvas);
                }
            }
        }
    }

    public final int getPageCount() {
        // Rounded web page count plus ad count, e.g. 5400 / 1100 = 4.91, which rounds to 5, plus 2
        // ads gives 7. Before any size is known, 0 / 0 is NaN, which rounds to 0.
        return Math.round(FlipboardApplication.sInstance.isTvModeOn() ? scrollX / contentWidth : scrollY / contentHeight) + pageViews.size();
    }

    public static void noOp() {
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    public final int getDisplayedPage() {
        return displayedPage;
    }

    public final void setDisplayedPage(int page) {
        // An ad page selects child pagesBefore + 1, one past the web layout at child 0, e.g. ads
        // at 2 and 5 with page 5 gives child 2. A web page selects child 0 and passes the web-only
        // index to the page script.
        this.displayedPage = page;
        View view = pageViews.get(page);
        int pagesBefore = countPagesBefore(page);
        int relativePage = page - pagesBefore;
        if (view != null) {
            setDisplayedChild(pagesBefore + 1);
        } else {
            setDisplayedChild(0);
            webView.loadUrl("javascript:FLDidFlipToPageAtIndex(" + (relativePage) + ")");
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                // TV mode pages scroll sideways, one contentWidth per page.
                webView.scrollTo((int) (contentWidth * (relativePage)), 0);
            }
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                SocialBarTablet topBar = (SocialBarTablet) this.topBar;
                // A "hidden" page hides both bars; otherwise the full social bar appears only on
                // the first web page, and later pages show the action bar alone.
                if (pageStyles.containsKey(relativePage) && pageStyles.get(relativePage).equals("hidden")) {
                    AndroidUtil.setVisibilityIfChanged(topBar, View.GONE);
                    AndroidUtil.setVisibilityIfChanged(bottomBar, View.GONE);
                } else {
                    AndroidUtil.setVisibilityIfChanged(topBar, View.VISIBLE);
                    AndroidUtil.setVisibilityIfChanged(bottomBar, View.VISIBLE);
                    if (relativePage == 0) {
                        topBar.setActionBarOnly(false);
                    } else {
                        topBar.setActionBarOnly(true);
                    }
                }
            }
        }
    }

    public final boolean isArticleVisible() {
        // Visible unless the parent is a FlippingContainer that reports itself hidden.
        if (getParent() instanceof FlippingContainer) {
            return ((FlippingContainer) getParent()).isVisible();
        }
        return true;
    }

    public final void setArticleVisible(boolean isVisible) {
        // Only the change to visible is sent to the page; false, or a missing web view, does
        // nothing.
        if (isVisible && webView != null) {
            webView.loadUrl("javascript:FLArticleViewBecameVisibile()");
        }
    }

    /**
     * Object exposed to page script as FLBridgeAndroid; log and dumpHTML ignore their input.
     */
    static class FLBridge {
        final FlipmagDetailViewTablet detailView;

        FLBridge(FlipmagDetailViewTablet detailView) {
            this.detailView = detailView;
        }

        @JavascriptInterface
        public void log(String msg) {
        }

        @JavascriptInterface
        public void setContentHeight(String height) {
            // Size arrives as an integer string and is scaled to pixels and rounded up, e.g.
            // "2700" at density 2.0 gives 5400. A non-integer string throws NumberFormatException.
            detailView.setContentScrollY((int) FloatMath.ceil(Integer.parseInt(height) * detailView.density));
        }

        @JavascriptInterface
        public void setContentWidth(String width) {
            detailView.setContentScrollX((int) Math.ceil(Integer.parseInt(width) * detailView.density));
        }

        @JavascriptInterface
        public void dumpHTML(String html) {
        }

        @JavascriptInterface
        public void parseHTML(String html) {
            parseHTMLForLinks(html);
        }

        @JavascriptInterface
        public void parseHTMLForLinks(String html) {
            // Matches only the literal `<a href="` followed by a double-quoted value, taking
            // everything up to the next double quote. Afterwards every collected URL is requested.
            int index = 0;
            while (true) {
                int start = html.indexOf("<a href=\"", index);
                if (start < 0) {
                    break;
                }
                int urlStart = start + "<a href=\"".length();
                index = html.indexOf("\"", urlStart);
                FlipmagDetailViewTablet.addLinkUrl(detailView, html.substring(urlStart, index));
            }
            FlipmagDetailViewTablet.fetchLinkSources(detailView);
        }
    }
}
