/*
 * Shows a feed item in a web view by filling an HTML template with the item's fields. The
 * constructor picks the template URL, which is a stored override preference or the config default.
 * It downloads an override through TemplateDownloadCallback or watches the default via watchFile,
 * and both routes end in onLoaded, which passes the bytes to HtmlLoaderTask. onError and
 * onMaintenance post ExternalUrlOpener runnables. Those two and detach all unregister from the
 * watched file. On detach a success or failure timing is recorded, depending on whether loadedTime
 * is later than startTime.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLWebView;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FullscreenVideoFragment;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.regex.RegexCompiler;
import flipboard.regex.RegexMatcher;
import flipboard.service.FlipboardManager;
import flipboard.service.WatchListener;
import flipboard.service.WatchedFile;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.TextAndUrlUtil;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.Locale;

public final class RssDetailView extends BaseItemView implements WatchListener {
	public static Logger LOG = Logger.getLogger("rssdetail");

	FLWebView webView;
	private FLBusyView loadingIndicator;
	private View loadingView;
	FullscreenVideoFragment videoFragment;
	FlipboardManager service = FlipboardManager.instance;

	/**
	 * Set only when the default template is watched; kept so this listener can be removed later.
	 */
	WatchedFile pendingRequest;
	boolean isLoaded;
	/**
	 * Set by the first <head> substitution and never reset, so later template passes on this view
	 * copy <head> unchanged.
	 */
	boolean headInjected;
	/**
	 * Field initialisers run before the constructor body calls inflateLayout, so getLayoutId
	 * already sees this value.
	 */
	boolean isCompactLayout = FlipboardApplication.sInstance.isTvModeOn();

	private long startTime = 0;
	/**
	 * Stays 0 unless set after loading; onDetachedFromWindow compares it with startTime.
	 */
	long loadedTime = 0;

	static final RegexCompiler templateTokens = new RegexCompiler();
	static {
		templateTokens.addPattern("{language}", 1);
		templateTokens.addPattern("{custom}", 2);
		templateTokens.addPattern("{title}", 3);
		templateTokens.addPattern("{feedTitle}", 4);
		templateTokens.addPattern("{date}", 5);
		templateTokens.addPattern("{sourceURL}", 6);
		templateTokens.addPattern("{author}", 7);
		templateTokens.addPattern("{text}", 8);
		templateTokens.addPattern("<head>", 9);
		// Token 0 matches a lone '{' or '<' or a run of other characters, so text that is not one
		// of the tokens above is copied unchanged.
		templateTokens.addPattern("({|<)|[^{<]+", 0);
		templateTokens.compile();
	}

	// Replaces the template tokens with the item's values; the first <head> also gets the font styles.
	StringBuilder applyTemplate(final String template) throws IOException {
		final RegexMatcher matcher = new RegexMatcher(template);
		matcher.setPatterns(templateTokens);
		// Capacity of 1.5x the template length leaves room for the substituted values.
		final StringBuilder builder = new StringBuilder((int) (template.length() * 1.5f));
		while (matcher.next() != -1) {
			switch (matcher.tokenId()) {
			case 0:
				builder.append(matcher.text());
				break;
			case 1:
				builder.append(Locale.getDefault().getLanguage());
				break;
			case 2: {
				// Custom classes and "fullscreen" are joined with one space: "dark" gives "dark
				// fullscreen", and null or empty gives just "fullscreen".
				final StringBuilder custom = new StringBuilder();
				if (item.rssCustomClasses != null) {
					custom.append(item.rssCustomClasses);
				}
				if (custom.length() > 0) {
					custom.append(" ");
				}
				builder.append(custom.append("fullscreen").toString());
				break;
			}
			case 3:
				// {title} is filled from the item's sourceUrl, HTML-encoded, or empty when null.
				builder.append(item.sourceUrl != null ? TextAndUrlUtil.htmlEncode(item.sourceUrl) : "");
				break;
			case 4:
				builder.append(item.feedTitle != null ? TextAndUrlUtil.htmlEncode(item.feedTitle) : "");
				break;
			case 5:
				// createdTime is in seconds, so it is multiplied by 1000 to get the milliseconds
				// that formatDate takes.
				builder.append(TextAndUrlUtil.htmlEncode(String.valueOf(CommonUtil.formatDate(getContext(),
						item.createdTime * 1000L))));
				break;
			case 6:
				// "/#" becomes "/%23" before HTML encoding, so a fragment-like path segment stays
				// part of the URL.
				builder.append(item.sourceDomainUrl != null ? TextAndUrlUtil.htmlEncode(item.sourceDomainUrl.replaceAll("/#", "/%23")) : "");
				break;
			case 7:
				builder.append(item.sectionName != null ? TextAndUrlUtil.htmlEncode(item.sectionName) : "");
				break;
			case 8:
				// The item text is added without HTML encoding, so its markup reaches the page as
				// markup.
				builder.append(item.text);
				break;
			case 9:
				if (!headInjected) {
					builder.append("<head><style type=\"text/css\">@font-face{font-family: HelveticaNeueLTW1G-MdCn; src: url(file:///android_asset/fonts/HelveticaNeueLTW1G-MdCn.otf)}@font-face{font-family: HelveticaNeueLTW1G-LtCn; src: url(file:///android_asset/fonts/HelveticaNeueLTW1G-LtCn.otf)}@font-face{font-family: HelveticaNeueLTW1G-Cn; src: url(file:///android_asset/fonts/HelveticaNeueLTW1G-Cn.otf)}@font-face{font-family: HelveticaNeueLTW1G-BdCn; src: url(file:///android_asset/fonts/HelveticaNeueLTW1G-BdCn.otf)}</style>");
					headInjected = true;
				} else {
					builder.append(matcher.text());
				}
				break;
			default:
				break;
			}
		}
		return builder;
	}

	@Override
	public final void onLoaded(final String url, final byte[] source, final boolean isRemoteUrl) {
		// The builder starts with "javascript:" and goes, with the raw bytes, to HtmlLoaderTask,
		// which runs through executeAsyncTask.
		final StringBuilder workBuilder = new StringBuilder("javascript:");
		final HtmlLoaderTask task = new HtmlLoaderTask(this, source, workBuilder);
		AndroidUtil.executeAsyncTask(task);
	}

	@Override
	public final void onError(final String url) {
		service.postToUiThread(new ExternalUrlOpener(this));
		if (pendingRequest != null) {
			// Stops listening so no further file events reach this view.
			pendingRequest.removeListener(this);
		}
	}

	@Override
	public final void onMaintenance(final String url) {
		service.postToUiThread(new ExternalUrlOpenerAndFinish(this));
		if (pendingRequest != null) {
			pendingRequest.removeListener(this);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingRequest != null) {
			pendingRequest.removeListener(this);
		}


		// Loading stops on every detach, including when the constructor returned early without
		// configuring the web view.
		webView.stopLoading();
		// loadedTime starts at 0, so the failure branch is taken unless a load time after
		// startTime was recorded.
		if (startTime < loadedTime) {
			UsageEvent.trackTiming("rssview_open_total_succeed", 
					loadedTime - startTime);
		} else {
			UsageEvent.trackTiming("rssview_open_total_fail", 
					System.currentTimeMillis() - startTime);
		}
	}

	public RssDetailView(final Context context, final FeedItem2 item) {
		super(context, item);
		startTime = System.currentTimeMillis();

		inflateLayout();

		// With no network the view only shows an alert, hides the loading indicator and returns,
		// so no template is requested.
		if (!NetworkManager.instance.isNetworkAvailable()) {
			ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.no_network_message));
			hideLoadingIndicator();
			return;
		}

		// A string stored under override_rss_html replaces the config's template URL.
		String rssViewTemplate = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).
				getString("override_rss_html", service.getConfig().feedTemplateHtmlUrlString);

		// Without any template the item's sourceDomainUrl opens in an external app if one resolves
		// the intent; otherwise it opens in the detail activity.
		if (rssViewTemplate == null) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.sourceDomainUrl));
            if (AndroidUtil.isIntentResolvable(context, intent)) {
                getContext().startActivity(intent);
            } else {
                AndroidUtil.openDetailActivity(getContext(), item.sourceDomainUrl, item.sectionId);
            }
		} else {
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			loadingIndicator = (FLBusyView) findViewById(Ids.dG);
			loadingView = findViewById(Ids.dH);
			service.checkUiThread("RSSDetailView:showLoadingIndicator");
			// TV mode uses the plain loading view; otherwise it uses the busy spinner.
			// hideLoadingIndicator makes the same choice.
			final View indicator = FlipboardApplication.sInstance.isTvModeOn() ? loadingView : loadingIndicator;
			if (indicator != null && indicator.getVisibility() != View.VISIBLE) {
				// The fade-in only runs while the parent is enabled; the indicator is made visible
				// either way.
				if (isParentEnabled()) {
					indicator.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
				}
				indicator.setVisibility(View.VISIBLE);
			}
			webView.setWebViewClient(new ItemWebViewClient(this, getContext()));

			VideoChromeClient videoClient = new VideoChromeClient(this);
			webView.setWebChromeClient(videoClient);

			// A string that is not the same object as the config default, meaning an override was
			// stored, is downloaded directly. The default goes through watchFile, which reports
			// back through this view's WatchListener methods.
			if (rssViewTemplate != service.getConfig().feedTemplateHtmlUrlString) {
				service.getNetworkMonitor().enqueue(rssViewTemplate, true, true)
						.addListener(new TemplateDownloadCallback(this, rssViewTemplate));
			} else {
				pendingRequest = service.watchFile(rssViewTemplate, this);
			}
		}
	}

	@Override
	protected final int getLayoutId() {
		// The compact layout is used in TV mode and has no action bar setup in initViews.
		return isCompactLayout ? LayoutRes.am : LayoutRes.al;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		if (!isCompactLayout) {
			final FLActionBar actionBar = (FLActionBar) findViewById(Ids.i);
			actionBar.setSubBar(true, false);
			actionBar.setBackButton(true, false);
		}
		webView = (FLWebView) findViewById(Ids.iu);
	}

	final void hideLoadingIndicator() {
		final View view = FlipboardApplication.sInstance.isTvModeOn() ? loadingView : loadingIndicator;
		if (view != null && view.getVisibility() == View.VISIBLE) {
			// The fade is posted to the UI thread and only happens when the chosen indicator is
			// visible.
			service.postToUiThread(new FadeOutViewRunnable(this, view));
		}
	}
}
