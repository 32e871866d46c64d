/*
 * A WebView with app-wide setup and shared timer handling. Construction enables JavaScript and DOM
 * storage, tags the user agent, copies each account's cookies into the platform CookieManager and
 * applies the font-size preference. Loads are refused while offline, handed to other apps for
 * non-internal schemes, moved onto the UI thread when needed and sent with app headers. WebView
 * timers are process-wide, so all instances share a static visible count and a static paused flag,
 * and timers pause only when that count reaches zero. Touch tracking reports drag and scroll
 * deltas to an optional listener.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.Integers;
import flipboard.app.StringIds;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;
import flipboard.model.AppConfig;
import flipboard.model.Cookie;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FLWebView extends WebView {
    public static final Logger log = Logger.getLogger("FLWebView");

    /**
     * Shared by every instance: visibleCount goes up on VISIBLE and down on GONE, and timersPaused
     * records the last pause or resume so that repeated calls reach the platform only on a real
     * change.
     */
    public static int visibleCount;
    public static boolean timersPaused;

    /**
     * Only these schemes load in the view; a URL with any other scheme, or with none, is first
     * offered to another app through an ACTION_VIEW intent.
     */
    public final static List<String> internalSchemes = Arrays.asList("javascript", "flipboard", "flipmag", "http", "https");
    public final static List<String> externalSchemes = Arrays.asList("market");
    private final FlipboardManager service = FlipboardManager.instance;
    private boolean showErrors;
    private boolean forceUserAgent;

    public FLWebView(Context context) {
        // By default errors are shown as alerts and the user agent is not forced.
        this(context, true, false);
    }

    public FLWebView(Context context, boolean showErrors, boolean forceUserAgent) {
        super(context);
        this.showErrors = showErrors;
        this.forceUserAgent = forceUserAgent;
        init();
    }

    // This constructor gets called when a WebView is instantiated as a result of inflating
    // a layout file as well.
    public FLWebView(Context context, AttributeSet attrs) {
        // Inflated views keep showErrors and forceUserAgent false, so they show no alerts on
        // failure and tag the user agent only when the config enables ads.
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void init() {
        setWebChromeClient(new PopupWebChromeClient());
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (forceUserAgent || service.getConfig().showAds) {
            // Appends a token with the app's version info after the platform agent string.
            settings.setUserAgentString(StringUtil.format("%s Flipboard/%s", settings.getUserAgentString(), FlipboardApplication.sInstance.getVersionInfo()));
        }
        // Makes sure the final agent string contains the Android token, appending it after a comma
        // when it is absent.
        if (!settings.getUserAgentString().contains("Android")) {
            settings.setUserAgentString(settings.getUserAgentString() + ", Android");
        }

        try {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // Expired cookies are dropped before the account cookies are written.
            cookieManager.removeExpiredCookie();

            // Each account of the current user contributes cookies; entries without a domain are
            // skipped, because the domain serves both as the cookie URL and as part of the
            // "name=value; domain=..." string.
            for (Account account : service.getCurrentUser().accounts.values()) {
                List<Cookie> cookies = account.getItems();
                if (cookies != null) {
                    for (Cookie cookie : cookies) {
                        if (cookie.domain != null) {
                            final String cookieString = StringUtil.format("%s=%s; domain=%s", cookie.name, cookie.value, cookie.domain);
                            cookieManager.setCookie(cookie.domain, cookieString);
                        }
                    }
                    // Syncs once for each account whose cookie list is non-null, flushing the
                    // cookies written so far.
                    CookieSyncManager.getInstance().sync();
                }
            }
        } catch (Exception e) {
            // Any failure here finishes the hosting activity, which must be a FlipboardActivity
            // for these casts, and returns before the text zoom and the download listener are set.
            Logger.mainLogger.error(e);
            if (showErrors) {
                ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.genericErrorMessage));
            }
            ((FlipboardActivity) getContext()).finish();
            return;
        }

        applyTextZoom(settings);

        setDownloadListener(new DownloadHandler(this));
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void applyTextZoom(WebSettings settings) {
        // Scales the stored font_size percent (default 100) by the fontScale integer resource,
        // also a percent, using integer division; e.g. 125 and 80 give 100.
        int factor = service.preferences.getInt("font_size", 100) *
                this.getResources().getInteger(Integers.fontScale) / 100;
        // Newer platforms take the percent directly as text zoom; older ones only offer five size
        // steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(factor);
        } else {
            // Maps the known percents onto steps: 75 and 80 both become SMALLER, and 125 and 150
            // both become LARGER. Any other value, e.g. 90, leaves the text size unchanged.
            switch (factor) {
                case 50:
                    settings.setTextSize(WebSettings.TextSize.SMALLEST);
                    break;
                case 75:
                    settings.setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 80:
                    settings.setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 100:
                    settings.setTextSize(WebSettings.TextSize.NORMAL);
                    break;
                case 125:
                    settings.setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 150:
                    settings.setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 200:
                    settings.setTextSize(WebSettings.TextSize.LARGEST);
                    break;
            }
        }
    }

    @Override
    public void loadUrl(final String url) {
        // While offline every URL except javascript: is refused, and an alert appears only when
        // showErrors is set.
        if (!NetworkManager.instance.isNetworkAvailable() && !url.startsWith("javascript:")) {
            // javascript: URLs are internal and don't actually require network
            if (showErrors) {
                ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.no_network_message));
            }
            return;
        }
        Uri uri = Uri.parse(url);
        // A non-internal URL goes to another app only if some activity resolves the intent;
        // otherwise it falls through and loads in this view.
        if (!internalSchemes.contains(uri.getScheme())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (AndroidUtil.isIntentResolvable(getContext(), intent)) {
                getContext().startActivity(intent);
                return;
            }
        }
        // A call from another thread is reposted to the UI thread through LoadUrlRunnable and
        // returns at once, so the header building and the load below run on the UI thread.
        if (!service.isOnUiThread()) {
            service.postToUiThread(new LoadUrlRunnable(this, url));
            return;
        }
        service.getNetworkMonitor();
        // The rewritten URL, not the original, is the one that gets loaded and the one the referer
        // encodes.
        String rewrittenUrl = DownloadManager.rewriteUrl(url);
        Map<String, String> headers = new HashMap<String, String>();
        // Identifies the client as version, device and OS version joined by hyphens.
        headers.put("X-Flipboard-App", StringUtil.format("%s-%s-%s",
                FlipboardApplication.sInstance.getVersionInfo(),
                FlipboardApplication.getDeviceInfo(),
                FlipboardApplication.getOsVersion()));
        // Locale.toString gives forms such as en_US, with an underscore.
        headers.put("Accept-Language", Locale.getDefault().toString());
        try {
            //add referrer header if available
            if (service.getConfig().enableSharing) {
                AppConfig config = service.getConfig();
                // The share base uses %@ as its placeholder; turning it into %s lets
                // StringUtil.format insert the URL-encoded page address.
                String shareUrlFormat = config.shareUrlBase != null ? config.shareUrlBase.replace("%@", "%s") : "";
                final String referer = StringUtil.format(shareUrlFormat, TextAndUrlUtil.urlEncode(rewrittenUrl));
                headers.put("Referer", referer);
            }
            super.loadUrl(rewrittenUrl, headers);
            // Resumes the shared timers in case they were paused while no view was visible, so the
            // new page's scripts can run.
            resumeTimers();
        } catch (NullPointerException e) {
            log.error(e);
            if (showErrors) {
                ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.genericErrorMessage));
            }
        }
    }

    @Override
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
        // Unlike loadUrl, nothing is exempt here: every data load is refused while offline.
        if (!NetworkManager.instance.isNetworkAvailable()) {
            if (showErrors) {
                ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.no_network_message));
            }
            return;
        }
        // Off the UI thread the call is reposted with all five arguments and returns.
        if (!service.isOnUiThread()) {
            service.postToUiThread(new LoadDataRunnable(this, baseUrl, data, mimeType, encoding, historyUrl));
            return;
        }
        try {
            service.getNetworkMonitor();
            String rewrittenUrl = DownloadManager.rewriteUrl(baseUrl);
            super.loadDataWithBaseURL(rewrittenUrl, data, mimeType, encoding, historyUrl);
        } catch (NullPointerException e) {
            Logger.mainLogger.error(e);
            if (showErrors) {
                ToastMessage.showAlert((FlipboardActivity) getContext(), getContext().getResources().getString(StringIds.genericErrorMessage));
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE and VISIBLE are handled; INVISIBLE changes neither the count nor the timers.
        if (visibility == View.GONE) {
            // The per-view pause and resume are looked up by reflection, so a missing method or a
            // failed call is only logged.
            try {
                // this is equivalent of onPause()
                WebView.class.getMethod("onPause").invoke(this);
            } catch (Exception ex) {
                Logger.mainLogger.error(ex);
            }

            --visibleCount;

            // Global timers pause only when the count drops to exactly zero.
            if (visibleCount == 0) {
                pauseTimers();
            }
        } else if (visibility == View.VISIBLE) {
            try {
                // this is equivalent of onResume()
                WebView.class.getMethod("onResume").invoke(this);
            } catch (Exception ex) {
                Logger.mainLogger.error(ex);
            }

            // Any view becoming visible resumes the shared timers, even while other views stay
            // hidden.
            ++visibleCount;
            resumeTimers();
        }
    }

    @Override
    public void resumeTimers() {
        service.checkUiThread("FLWebView:resumeTimers");

        // Acts only while the shared flag says the timers are paused, so overlapping resumes from
        // several views call the platform once.
        if (timersPaused) {
            timersPaused = false;
            super.resumeTimers();
        }
    }

    @Override
    public void pauseTimers() {
        service.checkUiThread("FLWebView:pauseTimers");

        if (!timersPaused) {
            timersPaused = true;
            super.pauseTimers();
        }
    }

    @Override
    public void stopLoading() {
        service.checkUiThread("FLWebView:stopLoading");
        super.stopLoading();
    }

    private WebViewScrollListener scrollListener;
    private float touchStartY;
    private float touchStartScrollY;
    private MarkerInterface overlay;

    public final void setScrollListener(WebViewScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events for pointer index 0 are tracked; getAction then equals the plain action
        // code.
        if (event.getActionIndex() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    touchStartScrollY = this.getScrollY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (scrollListener != null && touchStartY >= 0) {
                        // Reports finger travel and scroll travel since ACTION_DOWN; e.g. a down
                        // at raw Y 500 with scroll 200, then a move to raw Y 450 with scroll 250,
                        // reports -50 and 50.
                        scrollListener.onWebViewScrolled(this, event.getRawY() - touchStartY, this.getScrollY() - touchStartScrollY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchStartY = 0;
                    touchStartScrollY = 0;
                    break;
            }
        }
        try {
            // Every event is still passed to the platform, whether it was tracked or not.
            return super.onTouchEvent(event);
        } catch (NullPointerException e) {
            // the platform WebView may throw here; treat the event as handled
            Logger.mainLogger.error(e);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (overlay != null) {
            this.getScrollX();
            this.getScrollY();
        }
    }
}
