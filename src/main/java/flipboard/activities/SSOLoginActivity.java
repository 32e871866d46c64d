/*
 * Runs a web-based single sign-on. onCreate looks up the service config for a fixed service name
 * and picks a dialog-sized layout in TV mode or a full-screen one otherwise. It then clears
 * cookies and loads the loginWithSSO API URL in a WebView driven by SSOWebViewClient. The web
 * client receives serviceConfig and this activity, and startLogin passes the resulting Response to
 * FlipboardManager.loginWithGoogle with an SSOLoginCallback. updateWindowSize sizes the content
 * from the service config at creation in TV mode and again on every configuration change.
 */
package flipboard.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.app.AnimRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.model.Response;
import flipboard.model.ServiceConfig;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.Logger;

public class SSOLoginActivity extends FlipboardActivity {
    public static Logger log = Logger.getLogger("servicelogin");
    /**
     * onCreate uses the same string literal directly and does not read this field.
     */
    private final String serviceName = "facebook";
    private ServiceConfig serviceConfig;

    @Override
    protected void onCreate(Bundle bundle) {
        String loginUrl;
        super.onCreate(bundle);
        if (isFinishing()) {
            return;
        }
        this.serviceConfig = service.getServiceConfig(String.valueOf("facebook"));
        // Without a config there is nothing to load, so the error is logged and the activity
        // closes before any layout is set.
        if (this.serviceConfig == null) {
            Logger.mainLogger.error("No service config in LoginActvity for service=%s", "facebook");
            finish();
            return;
        }
        ServiceConfig serviceConfig = this.serviceConfig;
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            setContentView(LayoutRes.sso_login_dialog);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            updateWindowSize();
        } else {
            setContentView(LayoutRes.sso_login);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Turns off the base class's swipe-back, so leaving goes through Back only.
        swipeBackEnabled = false;
        User user = service.getCurrentUser();
        loginUrl = FlipboardManager.instance.buildApiUrl("/v1/flipboard/loginWithSSO", user, "service", "facebook");
        WebView webView = (WebView) findViewById(Ids.web_view);
        WebSettings settings = webView.getSettings();
        // Passwords are not saved, the page cache and app cache are off, and all cookies are
        // removed before loading. Every sign-in therefore starts with no stored session in the
        // WebView.
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        webView.setWebViewClient(new SSOWebViewClient(this, this, serviceConfig));
        // The loading dialog is put up before the URL starts to load, so it covers the first page
        // fetch.
        DialogLauncher.showLoadingDialog(this, "facebook", "web,", "FlipSSOLogin Cancelled");
        webView.loadUrl(loginUrl);
    }

    @Override
    protected final void onBackPressedComplete() {
        // Plays login_exit as the closing animation, with no enter animation.
        overridePendingTransition(0, AnimRes.login_exit);
    }

    private void updateWindowSize() {
        int textSize;
        int imageSize;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Runs only when maxTextLength or maxImages is positive. In portrait (orientation 1) the
        // width comes from maxTextLength and the height from maxImages; otherwise they come from
        // maxVideos and pollIntervalSeconds. Each value is taken as dp, and 0 means WRAP_CONTENT.
        // For example, 400 at a density of 2.0 gives 800 px.
        if (this.serviceConfig.maxTextLength > 0 || this.serviceConfig.maxImages > 0) {
            if (getResources().getConfiguration().orientation == 1) {
                textSize = this.serviceConfig.maxTextLength;
                imageSize = this.serviceConfig.maxImages;
            } else {
                textSize = this.serviceConfig.maxVideos;
                imageSize = this.serviceConfig.pollIntervalSeconds;
            }

            // Changes the layout params of the content view's first child in place.
            ViewGroup.LayoutParams layoutParams = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
            if (textSize == 0) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, displayMetrics);
            }
            if (imageSize == 0) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageSize, displayMetrics);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Called in both modes, so the same config check also applies to the full-screen layout
        // after a rotation.
        updateWindowSize();
    }

    protected final void startLogin(Response resp) {
        FlipboardManager.instance.loginWithGoogle(resp, new SSOLoginCallback(this));
    }

    @Override
    public final String getCurrentPageId() {
        // Page id reported for this screen.
        return "login";
    }
}
