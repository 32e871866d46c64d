/*
 * Signs the user in with email and password, Google or Facebook, and reports usage enter and exit
 * events for the sign-in screen. onCreate wires the buttons and adds a SignInFragment that carries
 * the launch source. Sign-in results come back through onActivityResult, onToken and onError. The
 * flags signInInProgress, facebookCancelled and pendingGoogleSignIn pass state from those
 * callbacks to onResume and onPause, which send usage events only while no sign-in is in progress.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLButton;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.io.AnalyticsEvent;
import flipboard.model.AppConfig;
import flipboard.model.DialogStyle;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.TaskState;
import flipboard.util.ActivityCallbacks;
import flipboard.util.AndroidUtil;
import flipboard.util.SignInHelper;
import flipboard.util.GoogleCallback;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SignInListener;
import flipboard.util.StringUtil;

public class LoginActivity extends FlipboardActivity implements SignInListener {
    SignInFragment signInFragment;
    Button signInButton;
    TextView emailField;
    TextView passwordField;
    GoogleCallback googleCallback;
    Observer<FlipboardManager, TaskState, Object> signInHelper;
    /**
     * While true, onResume and onPause send no usage events.
     */
    boolean signInInProgress;
    PositionedDialogFragment progressDialog;
    ActivityCallbacks connectionCallbacks;
    Logger log = Logger.getLogger("login");
    /**
     * Set when the Facebook request returns without RESULT_OK; onResume clears it together with
     * signInInProgress.
     */
    private boolean facebookCancelled;
    /**
     * Set when a Google request (7737 or 9000) is cancelled; onResume then shows the connecting
     * dialog and clears it.
     */
    private boolean pendingGoogleSignIn = false;
    /**
     * firstlaunch when the activity is opened with in_first_launch, otherwise app; it tags the
     * usage events sent here.
     */
    DialogStyle launchSource = DialogStyle.app;

    static void postProgressDialogTask(LoginActivity activity, PositionedDialogFragment dialog) {
        // Dismissal is posted to the UI thread through the service.
        activity.service.postToUiThread(new ProgressDismissRunnable(activity, dialog));
    }

    // Builds the first launch sections; shows the maintenance dialog when that fails.
    static void buildFlipboardFromFirstLaunch(LoginActivity activity) {
        // Any exception from loading or building, not only IOException, ends in the maintenance
        // dialog; connectionCallbacks is stored on the activity for the build.
        try {
            FirstLaunchConfig config = FlipboardManager.instance.loadFirstLaunchSections();
            activity.connectionCallbacks = new ActivityCallbacks(activity);
            SignInHelper.buildTocWithPrompt(activity, config, activity.connectionCallbacks);
        } catch (Exception e) {
            DialogLauncher.showMaintenanceDialog(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            launchSource = getIntent().getBooleanExtra("in_first_launch", false) ? DialogStyle.firstlaunch : DialogStyle.app;

            setContentView(LayoutRes.signin_fragment);
            ((FLActionBar) findViewById(Ids.action_bar)).setBackButton(true, true);

            if (FlipboardManager.isChinaBuild) {
                findViewById(Ids.fb_signin).setVisibility(View.GONE);
            }

            signInButton = (Button) findViewById(Ids.btn_signin);
            LoginTextWatcher textWatcher = new LoginTextWatcher(this, this);
            emailField = (TextView) findViewById(Ids.field_email);
            emailField.addTextChangedListener(textWatcher);
            passwordField = (TextView) findViewById(Ids.field_password);
            passwordField.addTextChangedListener(textWatcher);
            // The button starts disabled; the shared LoginTextWatcher on both fields is what can
            // change that.
            signInButton.setEnabled(false);
            AppConfig config = service.getConfig();
            // The no-account link appears only when the config has an upload URL, which the
            // service resolves into the anchor.
            if (config.uploadUrl != null) {
                TextView link = (TextView)findViewById(Ids.txt_no_account);
                AndroidUtil.setHtmlTextWithLinks(link, StringUtil.format("<a href=%s>%s</a>", service.resolveUrl(config.uploadUrl), this.getResources().getString(StringIds.no_account_cta)));
            }
            signInButton.setOnClickListener(new LoginSubmitListener(this));


            FLButton googleButton = (FLButton) findViewById(Ids.google_signin);
            googleButton.setEnabled(true);

            String platform = getString(StringIds.google_plus);
            String text = StringUtil.format(getString(StringIds.signin_platform_text), platform);
            // The three leading spaces leave room for the icon, and the ImageSpan over index 0 to
            // 1 draws the Google icon in place of the first space.
            SpannableString ss = new SpannableString("   " + text); // 3 spaces for place for icon

            ss.setSpan(new ImageSpan(getApplicationContext(), Drawables.google_signin_icon, ImageSpan.ALIGN_BOTTOM), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            googleButton.setText(ss);

            // Google sign-in is hidden for the store and China build flags.
            if (FlipboardManager.isSamsungStore || FlipboardManager.isChinaBuild) {
                googleButton.setVisibility(View.GONE);
            }

            FLButton fbSigninButton = (FLButton) findViewById(Ids.fb_signin);
            ServiceConfig facebookServiceConfig = service.getServiceConfig("facebook");
            String facebookPlatformName = "Facebook";
            // When present, the brand name from the facebook service config replaces the default
            // label.
            if (facebookServiceConfig != null && facebookServiceConfig.getBrandName() != null) {
                facebookPlatformName = facebookServiceConfig.getBrandName();
            }
            String fbText = StringUtil.format(getString(StringIds.signin_platform_text), facebookPlatformName);
            SpannableString facebookText = new SpannableString("   "+fbText);

            facebookText.setSpan(new ImageSpan(getApplicationContext(), Drawables.facebook_signin_icon, ImageSpan.ALIGN_BOTTOM),
                    0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fbSigninButton.setText(facebookText);

            // The "or" separator is hidden when both SSO buttons are hidden.
            if (fbSigninButton.getVisibility()==View.GONE && googleButton.getVisibility()==View.GONE) {
                findViewById(Ids.or_text).setVisibility(View.GONE);
            }

            // Google sign-in needs Play Services; without them its button is hidden.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext())
                    == ConnectionResult.SUCCESS) {
                googleButton.setOnClickListener(new GoogleSsoClickListener(this));
            } else {
                googleButton.setVisibility(View.GONE);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // A new fragment is added only on first creation. After recreation the fragment
            // manager has already restored it, so it is looked up instead of being added twice.
            if (savedInstanceState == null) {
                signInFragment = new SignInFragment();
                signInFragment.dialogStyle = launchSource;
                signInFragment.source = "signin";
                Bundle args = new Bundle();
                args.putSerializable("fragmentAction", SignInAction.LOGIN_TO_FLIPBOARD);
                signInFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, signInFragment).commit();
            } else {
                signInFragment = (SignInFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            }

            fbSigninButton.setOnClickListener(new FacebookSsoClickListener(this));
            // The callback is set in both branches, so a restored fragment also gets the listener.
            signInFragment.setCallback(new SsoCancelListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!signInInProgress) {
            UsageEvent usageEvent = new UsageEvent(UsageAction.enter, launchSource);
            usageEvent.setEnumAttribute(UsageKey.type, "signin");
            usageEvent.submitAsync();
        }

        // A cancelled Facebook attempt ends the in-progress state here, after the enter check
        // above.
        if (facebookCancelled) {
            signInInProgress = false;
            facebookCancelled = false;
        }

        // A cancelled Google request shows the connecting dialog on return and clears the
        // in-progress state.
        if (pendingGoogleSignIn) {
            showProgress();
            pendingGoogleSignIn = false;
            signInInProgress = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!signInInProgress) {
            // Records an abandoned sign-in with success 0 and no provider.
            logSignInExit(0, "signin", null, launchSource);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // prevent search fields from appearing
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7738 is the Facebook result. RESULT_OK logs success, opens the TOC with CLEAR_TOP and
        // finishes; any other code marks Facebook as cancelled for onResume.
        if (requestCode == 7738) {
            if (resultCode == Activity.RESULT_OK) {
                logSignInExit(1, "signin", LoginProvider.facebook, launchSource);
                Intent openTOC = new Intent(this, TOCActivity.class);
                openTOC.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(openTOC);
                finish();
            } else {
                facebookCancelled = true;
            }
        } else if (requestCode == 7737 && (resultCode == Activity.RESULT_OK)) {
            if (googleCallback != null) {
                FlipboardManager.instance.postWhenReady(new GoogleSsoStopRunnable(this));
            }
        } else if (requestCode == 9000 && (resultCode == Activity.RESULT_OK)) {
            if (googleCallback != null) {
                googleCallback.reconnect();
            }
        } else if (requestCode == 9000 && (resultCode == Activity.RESULT_CANCELED)) {
            pendingGoogleSignIn = true;
        } else if (requestCode == 7737 && (resultCode == Activity.RESULT_CANCELED)) {
            pendingGoogleSignIn = true;
        }
    }

    @Override
    public final String getCurrentPageId() {
        return "login";
    }

    @Override
    public final void onToken(int status, String token) {
        AnalyticsEvent.track("Google signin succeeded from Login");

        // The progress runnable is posted, then the token is sent to the login call with provider
        // googleplus, and GoogleSsoCallback keeps the token for the outcome.
        FlipboardManager.instance.postWhenReady(new LoginProgressRunnable(this));
        FlipboardManager.instance.loginWithToken("googleplus", token, new GoogleSsoCallback(this, token));
    }

    @Override
    public final void onError(String token) {
        String message = getString(StringIds.login_failed);
        // The error dialog is shown only while the activity is resumed; signInInProgress is
        // cleared either way so usage events resume.
        if (this != null && resumed) {
            DialogLauncher.showErrorDialog(this, message, token, true);
        }
        signInInProgress = false;
    }

    @Override
    public final void showProgress() {
        // The tag connecting_google identifies this dialog.
        DialogLauncher.showAlertDialog(this, "connecting_google");
    }

    public static void logSignInExit(int success, String signInPage, LoginProvider loginProvider, DialogStyle style) {
        UsageEvent usageEvent = new UsageEvent(UsageAction.exit, style);
        usageEvent.setEnumAttribute(UsageKey.type, signInPage);
        usageEvent.setEnumAttribute(UsageKey.success, success);
        // The method is set only when a provider is given; callers that pass null send no method.
        if (loginProvider != null) {
            usageEvent.setEnumAttribute(UsageKey.method, loginProvider);
        }
        usageEvent.submitAsync();
    }
}
