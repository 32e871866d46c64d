/*
 * Shows a web page or HTML in an FLWebView, with a loading indicator, an optional action bar and
 * an optional service prompt. Construction inflates the layout and sets up the web view, whose
 * client shows and hides the indicator; loads first check the network. Scrolls slide the prompt
 * away or back by animating the web view. Back presses step through web history behind a 400 ms
 * guard.
 */
package flipboard.gui.item;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLWebView;
import flipboard.gui.ServicePromptView;
import flipboard.gui.ToastMessage;
import flipboard.gui.WebViewScrollListener;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

public final class WebDetailView extends BaseItemView implements WebViewScrollListener {
	public static final Logger LOG = Logger.getLogger("webdetailview");
	final FlipboardManager app = FlipboardManager.instance;
	/**
	 * Read once at construction, it picks the layout and decides whether an action bar is set up.
	 */
	private final boolean useTabletLayout = FlipboardApplication.sInstance.isTvModeOn();
	View loadingView;
	FLBusyView busyView;
	private FLWebView webView;
	private long lastBackTime;
	private FLActionBar actionBar;
	ServicePromptView promptView;
	/**
	 * True while a prompt slide runs, so scrolls cannot start a second one.
	 */
	boolean animating;

	public WebDetailView(final Activity activity) {
		super(activity, null);
		inflateLayout();
		initWebView();
	}

	public WebDetailView(final Activity activity, FeedItem2 feedItem) {
		super(activity, feedItem);
		inflateLayout();
		// Status items and items without a source URL get no web view setup or load, which leaves
		// webView null.
		if (!"status".equals(feedItem.type) && feedItem.sourceDomainUrl != null) {
			initWebView();
			loadUrl(feedItem.sourceDomainUrl);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		Activity activity = (Activity) getContext();
		webView = (FLWebView) findViewById(Ids.web_view);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
		}
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportMultipleWindows(true);
		webView.setScrollBarStyle(FLWebView.SCROLLBARS_INSIDE_OVERLAY);
		busyView = (FLBusyView) findViewById(Ids.busyView);
		loadingView = findViewById(Ids.loadingView);
		webView.setWebViewClient(new WebDetailViewClient(this, activity));
		// The scroll listener is attached only if a prompt was already found; without one,
		// scrolling has no effect here.
		if (promptView != null) {
			webView.setScrollListener(this);
		}
	}

	public final void loadUrlWithViewport(String url, boolean ignoreViewport) {
		webView.getSettings().setUseWideViewPort(ignoreViewport);
		webView.getSettings().setLoadWithOverviewMode(ignoreViewport);
		loadUrl(url);
	}

	private void loadUrl(String url) {
		if (NetworkManager.instance.isNetworkAvailable()) {
			webView.loadUrl(url);
		} else {
			ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.no_network_message));
			hideLoadingIndicator();
		}
	}

	public final void loadHtml(String html) {
		if (NetworkManager.instance.isNetworkAvailable()) {
			webView.loadData(html, "text/html", "utf-8");
		} else {
			ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.no_network_message));
			hideLoadingIndicator();
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (webView != null) {
			webView.stopLoading();
		}
	}

	@Override
	protected final int getLayoutId() {
		return useTabletLayout ? LayoutRes.webDetailTablet : LayoutRes.webDetail;
	}

	@Override
	protected final void initViews() {
		if (!useTabletLayout) {
			actionBar = (FLActionBar) findViewById(Ids.action_bar);
			actionBar.setBackButton(true, false);
			actionBar.setSubBar(true, false);
			actionBar.setBackgroundColor(getContext().getResources().getColor(ColorRes.actionBarBackground));
		}

		ServicePromptView servicePromptView = (ServicePromptView) findViewById(Ids.service_prompt);
		// The prompt is kept only if it binds to the item's section, in which case the action
		// bar's sub bar is turned off.
		if (servicePromptView != null && this.item != null && servicePromptView.bind(item.sectionId2)) {
			if (!useTabletLayout) {
				actionBar.setSubBar(false, false);
			}
			promptView = servicePromptView;
		}
	}

	public final boolean handleBackPress() {
		FLActionBar actionBar = ((FlipboardActivity) getContext()).getToolbar();
		long currentTime = SystemClock.uptimeMillis();
		boolean canGoBack = false;
		// Back is ignored while the toolbar handles a home click, when flipster is enabled, or
		// within 400 ms of the last accepted press; e.g. for presses at 1000 and 1300 ms the
		// second is dropped and lastBackTime stays 1000.
		if ((actionBar == null || !actionBar.isHandlingHomeClick()) && !app.isFlipsterEnabled && currentTime - lastBackTime >= 400) {
			// The time is stamped even when the web view has no history, so a quick second press
			// is still ignored.
			lastBackTime = currentTime;
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				canGoBack = true;
			}
		}
		return canGoBack;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// If hideIfSignedIn reports that the prompt hid itself, the reference is cleared so later
		// scrolls ignore it.
		if (hasFocus && promptView != null && item != null && promptView.hideIfSignedIn(item.sectionId2)) {
			promptView = null;
		}
	}

	public final FLWebView getWebView() {
		return webView;
	}

	@Override
	public final void onWebViewScrolled(FLWebView webView, float deltaY, float deltaX) {
		// Only scrolls of this view's own web view count.
		if (webView == this.webView && promptView != null) {
			// A negative deltaY while the prompt is visible slides the web view up by the prompt's
			// height over 300 ms. fillAfter holds it there until HidePromptRunnable, posted for
			// the same 300 ms, hides the prompt and clears the animation.
			if (!animating && promptView.getVisibility() == View.VISIBLE && deltaY < 0) { // hide servicePromptView
				animating = true;
				TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -promptView.getMeasuredHeight());
				slide.setDuration(300);
				slide.setFillAfter(true);
				webView.startAnimation(slide);
				app.postDelayed(300, new HidePromptRunnable(this, webView));
			} else if (!animating && promptView.getVisibility() != View.VISIBLE && deltaY > 150 && deltaX == 0 && webView.getScrollY() == 0) { // show servicePromptView
				animating = true;
				promptView.setVisibility(View.VISIBLE);
				TranslateAnimation slide = new TranslateAnimation(0, 0, -promptView.getMeasuredHeight(), 0);
				slide.setDuration(300);
				slide.setFillAfter(true);
				slide.setAnimationListener(new PromptAnimationListener(this));
				// Here the slide is attached with setAnimation rather than started. Its end goes
				// to PromptAnimationListener, not to a posted runnable.
				webView.setAnimation(slide);
			}
		}
	}

	final void hideLoadingIndicator() {
		// TV mode picks loadingView and other modes pick busyView, the same choice
		// WebDetailViewClient makes when showing it.
		View view = FlipboardApplication.sInstance.isTvModeOn() ? loadingView : busyView;
		if (view != null) {
			// An indicator that is already hidden is left alone, so repeated finish and error
			// callbacks post no extra fades.
			if (view.getVisibility() == VISIBLE) {
				app.postToUiThread(new FadeOutDetailViewRunnable(this, view));
			}
		}
	}
}
