/*
 * Signs the current user in to one external service, named by the "service" extra, by choosing one
 * of four paths in onCreate. The paths are a SignInFragment when the Facebook app is
 * installed, Google sign-in through GoogleCallback when Google Play services are available, a
 * native username and password form when the service config's authenticationMode is "native", and
 * otherwise a web page in loginWebView with a LoginWebViewClient. Each path finishes elsewhere:
 * the native form hands LoginSuccessCallback to the login service, Google sign-in arrives at
 * onToken, and handleNytCallback and completeServiceLogin are protected steps for the web path.
 * serviceName and config are set first and read by every later step, so a missing value finishes
 * the activity at once.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import flipboard.app.AnimRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLWebViewNoScale;
import flipboard.model.Response;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.GoogleCallback;
import flipboard.util.Logger;
import flipboard.util.SignInListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ServiceLoginActivity extends FlipboardActivity implements TextWatcher, SignInListener {
    /**
     * Logger under the "servicelogin" name; handleNytCallback writes URL parse failures to it.
     */
    public static Logger loginLogger = Logger.getLogger("servicelogin");

    // For native login
    private EditText usernameField;
    /**
     * Set only on the native path; afterTextChanged and onNativeSubmitClicked read them, and they
     * stay null on the other paths.
     */
    private EditText passwordField;
    private Button submitButton;
    /**
     * Config of the requested service, looked up in onCreate; applyServiceLayoutSize reads its
     * size values.
     */
    private ServiceConfig config;
    /**
     * From the "subscribe" extra; selects the subscribe URL over the login URL for the web page.
     */
    boolean subscribeAfterLogin;
    /**
     * From "viewSectionAfterSuccess", default true; passed to the Facebook fragment as
     * startSectionAfterSuccess.
     */
    boolean viewSectionAfterLogin;

    // For web login
    private FLWebViewNoScale loginWebView;
    /**
     * Service key from the intent; every path, and the section refresh in completeServiceLogin,
     * compare against it.
     */
    String serviceName;

    // for Google+ login
    GoogleCallback googleAuthHelper;

    // true on Honeycomb
    boolean isHoneycombSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    Section loginService;
    String discoverySource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass may already be finishing, in which case no login path starts.
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        serviceName = intent.getStringExtra("service");
        subscribeAfterLogin = intent.getBooleanExtra("subscribe", false);
        viewSectionAfterLogin = intent.getBooleanExtra("viewSectionAfterSuccess", true);
        discoverySource = intent.getStringExtra("extra_content_discovery_from_source");

        // A missing service name or config is logged and finishes the activity before any view is
        // set.
        if (serviceName == null) {
            Logger.mainLogger.error("missing service for LoginActvity");
            finish();
            return;
        }

        config = service.getServiceConfig(serviceName);
        if (config == null) {
            Logger.mainLogger.error("No service config in LoginActvity for service=%s", serviceName);
            finish();
            return;
        }

        // Sign in through the Facebook app when it is installed
        if ("facebook".equals(serviceName)) {
            Fragment fragment = null;
            if (serviceName.equals("facebook") && AndroidUtil.isPackageInstalled("com.facebook.katana")) {
                fragment = new SignInFragment();
                Bundle args = new Bundle();
                // The arguments ask the fragment to add the login to the existing account and to
                // open a new session when it is created.
                args.putSerializable("fragmentAction", SignInAction.ADD_TO_EXISTING_ACCOUNT);
                args.putBoolean("openNewSessionOnCreate", true);
                args.putBoolean("startSectionAfterSuccess", viewSectionAfterLogin);
                fragment.setArguments(args);
            }

            // Without the app no fragment is made, and control falls through to the later paths,
            // ending at the web login.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment)
                        .commit();
                getSupportFragmentManager().beginTransaction().remove(fragment);
                return;
            }
        }

        if ("googleplus".equals(serviceName) || "youtube".equals(serviceName)) {
            // Any result other than SUCCESS, such as a missing or outdated Play services install,
            // drops through to the form or web login below.
            int googlePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
            // Without Google Play services, fall back to the regular login below
            if (googlePlayAvailable == ConnectionResult.SUCCESS) {
                if ("googleplus".equals(serviceName)) {
                    // Scope type 2 stands for googleplus and 3 for youtube; onToken maps the same
                    // numbers back to service names, so the two places must agree.
                    startGoogleSignIn(2);
                } else if ("youtube".equals(serviceName)) {
                    startGoogleSignIn(3);
                }
                return;
            }
        }

        // An authenticationMode of "native" selects the in-app form instead of a web page.
        if (config.authenticationMode != null && config.authenticationMode.equals("native")) {
            setContentView(LayoutRes.service_login_native);
            final ServiceConfig finalConfig = config;
            ((TextView) findViewById(Ids.native_login_title)).setText(finalConfig.getId2());
            usernameField = (EditText) findViewById(Ids.native_login_username);
            // Both fields report to this activity as its TextWatcher, so afterTextChanged
            // re-checks the submit button on every edit.
            usernameField.addTextChangedListener(this);
            passwordField = (EditText) findViewById(Ids.native_login_password);
            passwordField.addTextChangedListener(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            submitButton = (Button) findViewById(Ids.native_login_submit);
            // The config rides on the button's tag; onNativeSubmitClicked reads it back from the
            // clicked view.
            submitButton.setTag(finalConfig);
            return;
        }

        // Outside TV mode the web login fills the window; in TV mode it uses a dialog layout sized
        // by applyServiceLayoutSize.
        if (!FlipboardApplication.sInstance.isTvModeOn()) {
            setContentView(LayoutRes.service_login_web);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setContentView(LayoutRes.service_login_web_dialog);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            applyServiceLayoutSize();
        }
        swipeBackEnabled = false;
        User user = service.getCurrentUser();

        String url;
        {
            if (subscribeAfterLogin) {
                url = service.getSubscribedLoginServicesUrl(user, serviceName);
            } else {
                url = service.getLoginServicesUrl(user, serviceName);
            }
        }

        // Login via the Web UI
        loginWebView = (FLWebViewNoScale) findViewById(Ids.login_web_view);
        WebSettings settings = loginWebView.getSettings();
        // The web view saves no passwords or form data and uses neither the HTTP cache nor the app
        // cache, so every login loads fresh.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        // Present the browser as Mobile Safari
        if (FlipboardManager.instance.getConfig().reportEnabled) {
            String ua = settings.getUserAgentString();
            if (ua != null) {
                // The lookbehind rewrites each "Safari" not already preceded by "Mobile ":
                // "Version/4.0 Safari/534.30" becomes "Version/4.0 Mobile Safari/534.30", while a
                // string already holding "Mobile Safari" is left unchanged; this runs only when
                // reportEnabled is set.
                ua = ua.replaceAll("(?<!Mobile )Safari", "Mobile Safari");
                settings.setUserAgentString(ua);
            }
        }

        // Clear all cookies first
        CookieSyncManager.createInstance(this);
        // All cookies are removed before loading, so the login page starts without any earlier
        // session, and cookies are then accepted for the new one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        // The load start time goes to LoginWebViewClient together with the user and any account
        // already linked under this service name.
        long startLoadTime = System.currentTimeMillis();
        Account providedAccount = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceName);
        loginWebView.setWebViewClient(new LoginWebViewClient(this, this, providedAccount, startLoadTime, user));

        // The loading dialog is shown before loadUrl so it covers the page load.
        DialogLauncher.showLoadingDialog(this, serviceName, "web", "Login Cancelled");
        loginWebView.loadUrl(url);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Disable the submit button if either username or password is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The check reads both fields whichever one changed; for example a username "a" with an
        // empty password leaves submit disabled.
        Editable username = usernameField.getText();
        Editable password = passwordField.getText();
        submitButton.setEnabled(
                username != null && username.length() > 0 &&
                        password != null && password.length() > 0);
    }

    /**
     * When the submit button is clicked, login with the username and password.
     */
    public void onNativeSubmitClicked(View view) {
        // The start time is taken before the keyboard is hidden and passed to
        // LoginSuccessCallback.
        long startTime = System.currentTimeMillis();

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // The auth dialog is shown before the login request starts.
        DialogLauncher.showAuthDialog(this, "native", serviceName);

        // The ServiceConfig comes from the tag set in onCreate, so this handler expects the native
        // submit button as its view.
        ServiceConfig serviceConfig = (ServiceConfig) view.getTag();
        service.getBaseManager().loginToService(service.getCurrentUser(), serviceConfig, username, password, new LoginSuccessCallback(this, this, startTime));
    }

    public void onHelpClicked(View view) {
        String helpUrl = service.getConfig().helpUrl;
        // Nothing happens when no help URL is configured; otherwise the service resolves the URL
        // before it is opened in a viewer.
        if (helpUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.resolveUrl(helpUrl)));
            startActivity(intent);
        }
    }

    /**
     * Resize the content view if the service config specifies a size for it.
     */
    private void applyServiceLayoutSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes apply only when one of the portrait values is positive; in landscape maxVideos and
        // pollIntervalSeconds are used as width and height instead.
        if (this.config.maxTextLength > 0 || this.config.maxImages > 0) {
            int targetWidth;
            int targetHeight;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                targetWidth = this.config.maxTextLength;
                targetHeight = this.config.maxImages;
            } else {
                targetWidth = this.config.maxVideos;
                targetHeight = this.config.pollIntervalSeconds;
            }
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content != null) {
                View child = content.getChildAt(0);
                if (child != null) {
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    // A target of 0 keeps wrap content; any other value is in dp, so 300 on a
                    // screen with density 2.0 becomes 600 pixels.
                    if (targetWidth == 0) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetWidth, dm);
                    }
                    if (targetHeight == 0) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetHeight, dm);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In TV mode, runs on every configuration change so the child's size follows the new
        // orientation.
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            applyServiceLayoutSize();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For 7737 an OK result posts ProgressDismissTask to the UI thread; for 9000 it shows the
        // authenticating alert and reconnects the helper; a cancel with either code finishes with
        // the cancel animation, and other results do nothing here.
        if (requestCode == 7737 && resultCode == RESULT_OK) {
            if (googleAuthHelper != null) {
                FlipboardManager.instance.postToUiThread(new ProgressDismissTask(this));
            }
        } else if (requestCode == 9000 && resultCode == RESULT_OK) {
            DialogLauncher.showAlertDialog(this, "authenticating");
            if (googleAuthHelper != null) {
                googleAuthHelper.reconnect();
            }
        } else if (requestCode == 9000 && resultCode == RESULT_CANCELED) {
            overridePendingTransition(AnimRes.cancel_enter, AnimRes.cancel_exit);
            finish();
        } else if (requestCode == 7737 && resultCode == RESULT_CANCELED) {
            overridePendingTransition(AnimRes.cancel_enter, AnimRes.cancel_exit);
            finish();
        }
    }

    protected final boolean handleNytCallback(String url, User user) {
        try {
            URL parsedUrl = new URL(url);
            // Handled only when the path ends with success.html and the query contains "NYT-S=";
            // the whole query is forwarded in the callback URL built by the service.
            if (parsedUrl.getPath().endsWith("success.html") && parsedUrl.getQuery() != null &&
                    parsedUrl.getQuery().contains("NYT-S=")) {
                String loadUrl = service.buildApiUrl("/v1/users/nytimesCallback", user, "url", parsedUrl.getQuery());
                this.loginWebView.loadUrl(loadUrl);
                // True means the web view was sent to the callback URL; false, including after a
                // malformed URL, means the URL was not handled.
                return true;
            }
        } catch (MalformedURLException e) {
            loginLogger.warn(e);
        }
        return false;
    }

    protected final void completeServiceLogin(Response response) {
        // Sets OK, broadcasts the user change with uid and tuuid, refreshes every section whose
        // service equals serviceName, and only then hands the response to completeLogin with a
        // LoginResultHandler.
        setResult(RESULT_OK);
        AndroidUtil.sendSyncUserChange(service.getCurrentUser().uid, service.getTuuid(), serviceName);
        // refresh the sections of this service
        for (Section section : service.getSectionsList()) {
            if (section.getService().equals(serviceName)) {
                section.refresh();
            }
        }

        service.completeLogin(serviceName, response, new LoginResultHandler(this));
    }

    /**
     * Uptime of the last accepted back press; it starts at 0, so the first press always counts.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        if (loginWebView != null) {
            long millis = SystemClock.uptimeMillis();
            // Presses are rate-limited: one at 1000 ms goes back in the page history and records
            // 1000, while one at 1200 ms, only 200 ms later, skips history and reaches the
            // superclass; a busy service or empty history ends the same way.
            if (!service.isBusy() && millis - lastBackPressTime >= 400) {
                lastBackPressTime = millis;
                if (loginWebView.canGoBack()) {
                    loginWebView.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public final String getCurrentPageId() {
        return "service_login";
    }

    private void startGoogleSignIn(int authScopeType) {
        // The helper is created once and reused, so later connect and reconnect calls act on the
        // same instance.
        if (googleAuthHelper == null) {
            googleAuthHelper = new GoogleCallback(this, authScopeType, this);
        }
        googleAuthHelper.connect();
    }

    @Override
    public final void onToken(int requestedScopeType, String authToken) {
        Bundle bundle = new Bundle();
        String serviceName;
        // The local serviceName hides the field; scopes 2 and 3 match the numbers passed in
        // onCreate, and any other value throws.
        if (requestedScopeType == 2) {
            serviceName = "googleplus";
        } else if (requestedScopeType == 3) {
            serviceName = "youtube";
        } else {
            throw new RuntimeException("Google plus sign in succeeds with a service that we don't know. authScopeType is " + requestedScopeType);
        }
        DialogLauncher.showAuthDialog(this, "googleplussso", serviceName);
        // A fresh bundle and the token go to GoogleLoginCallback, which receives the login result.
        service.loginWithToken(serviceName, authToken, new GoogleLoginCallback(this, authToken, bundle));
    }

    @Override
    public final void onError(String errorMsg) {
        // The authenticating alert is dismissed first; the error dialog follows only while the activity is resumed.
        DialogLauncher.showAlertDialog(this, "authenticating");
        String title = getString(StringIds.login_error_title);
        if (this != null && resumed) {
            DialogLauncher.showErrorDialog(this, title, errorMsg, true);
        }
    }

    /**
     * Required by SignInListener; does nothing here.
     */
    @Override
    public final void showProgress() {
    }
}
