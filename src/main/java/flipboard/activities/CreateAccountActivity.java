/*
 * Runs the sign-up screen for a Flipboard account, with name, email and password fields plus
 * Google and Facebook connect buttons. Focus and text listeners are attached to each field, and
 * the touched flags, updateErrorLabels and updateSubmitState turn the current field contents into
 * error labels and button state. A SignInFragment placed over the content carries the
 * create-account action, the invite code and the sign-up source, and it gets a
 * CreateAccountCallback. Results from third-party flows come back through onActivityResult and the
 * SignInListener methods. analyticsSent gates usage logging on resume and pause, and the cancel
 * and error paths reset it.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLButton;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.model.DialogStyle;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.Account;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.GoogleCallback;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.SignInListener;
import flipboard.util.StringUtil;

import java.util.Random;

public class CreateAccountActivity extends ChooseAvatarActivity implements SignInListener{

    /**
     * When true, onCreate fills the fields with generated test values.
     */
    public static boolean useTestAccount = false;
    /**
     * Minimum password length that updateSubmitState requires before it enables submit.
     */
    private static int minPasswordLength = 6;

    String inviteCode;
    Logger logger = Logger.getLogger("create account");
    /**
     * Set when request 7738 returns without RESULT_OK. onResume then clears it along with
     * analyticsSent.
     */
    private boolean cancelledLogin;
    DialogStyle signupSource = DialogStyle.app;
    /**
     * Set when request 9000 or 7737 returns RESULT_CANCELED. The next onResume shows the
     * "connecting_google" dialog once and clears it.
     */
    private boolean connectingGoogle = false;
    Button submitButton;
    Button secondaryButton;
    EditText nameField;
    EditText emailField;
    EditText passwordField;
    TextView nameError;
    TextView emailError;
    TextView passwordError;
    GoogleCallback googleAuthCallback;

    SignInFragment signupFragment;

    /**
     * While false, each onResume submits an enter event and each onPause logs a sign-in exit.
     */
    boolean analyticsSent;

    //  error messages of a field show only once it has been touched.
    boolean nameTouched, emailTouched, passwordTouched;
    PositionedDialogFragment signupHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate may already have finished the activity, and in that case nothing is
        // inflated or wired.
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutRes.create_account);
        FLActionBar bar = (FLActionBar) findViewById(Ids.action_bar);
        bar.setBackButton(true, true);
        if (FlipboardManager.isChinaBuild) {
            View facebookButton = findViewById(Ids.facebook_button);
            facebookButton.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        if (null != intent) {
            this.inviteCode = intent.getStringExtra("extra_invite");
            // The first-launch extra selects the firstlaunch style, and anything else selects app.
            // Both are passed to the fragment and to analytics.
            this.signupSource = intent.getBooleanExtra("in_first_launch", false)? DialogStyle.firstlaunch : DialogStyle.app;
        }

        submitButton = (Button) findViewById(Ids.submit_button);
        secondaryButton = (Button) findViewById(Ids.secondary_button);
        emailField = (EditText) this.findViewById(Ids.email_container).findViewById(Ids.email_field);
        passwordField = (EditText) this.findViewById(Ids.password_container).findViewById(Ids.password_field);
        nameField = (EditText) this.findViewById(Ids.name_container).findViewById(Ids.name_field);

        nameError = (TextView) findViewById(Ids.name_error);
        emailError = (TextView) findViewById(Ids.email_error);
        passwordError = (TextView) findViewById(Ids.password_error);

        TextView instructionText = (TextView) findViewById(Ids.instruction_text);
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            instructionText.setText(getString(StringIds.signup_tv_instructions));
        } else {
            instructionText.setText(getString(StringIds.signup_instructions) + "\n" + getString(StringIds.signup_instructions_more));
        }

        emailField.setHint(StringIds.email_hint);
        emailField.setOnFocusChangeListener(new CreateAccountFocusListener(this));
        // Prefills the email with the device's Google account email when there is one.
        String emailAccount = AndroidUtil.getGoogleAccountEmail();
        if (null != emailAccount) {
          emailField.setText(emailAccount);
        }
        emailField.addTextChangedListener(new CreateAccountFieldWatcher(this));
        passwordField.setHint(StringIds.password_hint);
        passwordField.setOnFocusChangeListener(new CreateAccountPrimaryFocusListener(this));
        passwordField.addTextChangedListener(new CreateAccountPasswordWatcher(this));
        nameField.setHint(StringIds.name_hint);
        nameField.setOnFocusChangeListener(new CreateAccountSecondaryFocusListener(this));
        nameField.addTextChangedListener(new CreateAccountEmailWatcher(this));
        //  process signup and in-place sign-in touches.
        CreateAccountClickListener clickListener = new CreateAccountClickListener(this);
        submitButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);

        FLButton googleButton = (FLButton) findViewById(Ids.google_button);
        googleButton.setEnabled(true);
        String googleString = getString(StringIds.google_name);
        String connectWithThirdParty = StringUtil.format(getString(StringIds.connect_with_format), googleString);
        int googleMinPadding = 3;
        String labelWithPadding = new String();
        // Three leading spaces are added. The ImageSpan over index 0 to 1 then draws the Google
        // icon in place of the first space. For a label L, the button shows the icon, two spaces,
        // then L.
        while (googleMinPadding-- > 0) {
            labelWithPadding += " ";
        }
        labelWithPadding += connectWithThirdParty;
        Spannable googleLabel = new SpannableString(labelWithPadding);
        googleLabel.setSpan(new ImageSpan(getApplicationContext(), Drawables.google_icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        googleButton.setText(googleLabel);
        // On these builds the button is hidden even if it was set up above.
        if (FlipboardManager.isSamsungStore || FlipboardManager.isChinaBuild) {
            googleButton.setVisibility(View.GONE);
        }
        FLButton facebookButton = (FLButton) findViewById(Ids.facebook_button);
        ServiceConfig facebookServiceConfig = FlipboardManager.instance.getServiceConfig("facebook");
        // Uses the brand label from the service config and falls back to "Facebook" when the
        // config or its label is absent.
        String facebookBrand = (facebookServiceConfig != null && facebookServiceConfig.getBrandName() != null) ? facebookServiceConfig.getBrandName() : "Facebook";
        connectWithThirdParty = StringUtil.format(getString(StringIds.connect_with_format), facebookBrand);
        labelWithPadding = new String();
        int facebookMinPadding = 3;
        while (facebookMinPadding-- > 0) {
            labelWithPadding += " ";
        }
        labelWithPadding += connectWithThirdParty;
        Spannable facebookLabel = new SpannableString(labelWithPadding);
        facebookLabel.setSpan(new ImageSpan(getApplicationContext(), Drawables.facebook_icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        facebookButton.setText(facebookLabel);
        // The divider is hidden only if both buttons are already gone at this point.
        if (facebookButton.getVisibility() == View.GONE && googleButton.getVisibility() == View.GONE) {// Hide divider if nothing to divide
          View divider = findViewById(Ids.divider);
          divider.setVisibility(View.GONE);
        }
        // The Google button gets its listener only when Play Services report SUCCESS, and
        // otherwise it is hidden.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS)
            googleButton.setOnClickListener(new GoogleConnectClickListener(this));
        else
          googleButton.setVisibility(View.GONE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Sets the initial button state, so a prefilled email alone leaves submit disabled until
        // the name and password also pass.
        updateSubmitState();
        // On first creation a new fragment is added over android.R.id.content. On recreation the
        // instance already in that container is recovered instead, so the callback below is
        // attached to the live fragment.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("fragmentAction", SignInAction.CREATE_FLIPBOARD_ACCOUNT);
            // The fragment reads the invite code under this exact key.
            args.putString("invteString", inviteCode);
            signupFragment = new SignInFragment();
            signupFragment.setArguments(args);
            signupFragment.dialogStyle = signupSource;
            signupFragment.source = "signup";
            this.getSupportFragmentManager().beginTransaction().add(android.R.id.content, signupFragment).commit();
        } else {
            signupFragment = (SignInFragment) this.getSupportFragmentManager().findFragmentById(android.R.id.content);
        }

        {
        //  Facebook login
            facebookButton.setOnClickListener(new SignupDateClickListener(this));
        }
        signupFragment.setCallback(new CreateAccountCallback(this));
        if (useTestAccount) {
            // Random digits give each test run a different email address.
            emailField.setText("null+" + randomDigits() + "@testmail.example");
            passwordField.setText("password");
            nameField.setText("Test Account");
        }
    }

    final void updateErrorLabels() {
        // Name and email errors show only after the field has been touched and only while it is
        // not focused. Name: empty gives "required" and more than 64 characters gives "too long".
        if (!nameField.isFocused() && nameTouched) {
            int length;
            if (nameField.getText() != null) {
                length = nameField.getText().length();
            } else {
                length = 0;
            }
            if (length == 0) {
                nameError.setVisibility(View.VISIBLE);
                nameError.setText(getString(StringIds.field_required));
                nameError.setTextColor(Color.RED);
            } else if (length > 64) {
                nameError.setVisibility(View.VISIBLE);
                nameError.setText(getString(StringIds.name_too_long));
                nameError.setTextColor(Color.RED);
            } else {
                nameError.setVisibility(View.INVISIBLE);
            }
        } else {
            nameError.setVisibility(View.INVISIBLE);
        }
        if (!emailField.isFocused() && emailTouched) {
            // Text that is empty shows "required". Non-empty text that fails isEmailValid shows
            // "invalid email".
            if ((emailField.getText() != null ? emailField.getText().length() : 0) == 0) {
                emailError.setVisibility(View.VISIBLE);
                emailError.setText(getString(StringIds.field_required));
                emailError.setTextColor(Color.RED);
            } else if (!isEmailValid()) {
                emailError.setVisibility(View.VISIBLE);
                emailError.setText(getString(StringIds.invalid_email));
                emailError.setTextColor(Color.RED);
            } else {
                emailError.setVisibility(View.INVISIBLE);
            }
        } else {
            emailError.setVisibility(View.INVISIBLE);
        }
        // While the password field is focused, fewer than 6 characters shows a muted "too short"
        // hint. After focus leaves a touched field, the same length shows red, and an empty field
        // shows red "required". For example, typing "abc" shows the muted hint, and leaving the
        // field turns it red.
        if (passwordField.isFocused()) {
            // while typing, the length hint shows in a muted color
            if (passwordField.getText().length() < minPasswordLength) {
                passwordError.setVisibility(View.VISIBLE);
                passwordError.setText(getString(StringIds.password_too_short));
                passwordError.setTextColor(getResources().getColor(ColorRes.inactive_text));
            } else {
                passwordError.setVisibility(View.INVISIBLE);
            }
        } else if (passwordTouched) {
            if (passwordField.getText() != null && passwordField.getText().length() != 0) {
                if (passwordField.getText().length() < minPasswordLength) {
                    passwordError.setVisibility(View.VISIBLE);
                    passwordError.setText(getString(StringIds.password_too_short));
                    passwordError.setTextColor(Color.RED);
                } else {
                    passwordError.setVisibility(View.INVISIBLE);
                }
            } else {
                passwordError.setVisibility(View.VISIBLE);
                passwordError.setText(getString(StringIds.field_required));
                passwordError.setTextColor(Color.RED);
            }
        } else {
            passwordError.setVisibility(View.INVISIBLE);
        }
    }

    void postSignupMessage(String text, String detail) {
        // Posted to the UI thread, so callers on background threads can use it.
        FlipboardManager.instance.postToUiThread(new CreateAccountErrorRunnable(this, text, detail));
    }

    final void updateSubmitState() {
        boolean enabled =
                passwordField.getText().toString().length() >= minPasswordLength && isEmailValid();
        if (enabled) {
            Editable nameText = nameField.getText();
            enabled = nameText != null && nameText.length() > 0 && nameText.length() <= 64;
        }
        // Both buttons share one enabled state, and only their styling differs between the two
        // branches.
        submitButton.setEnabled(enabled);
        secondaryButton.setEnabled(enabled);
        if (enabled) {
            submitButton.setBackgroundResource(Drawables.button_enabled_background);
            submitButton.setTextAppearance(this, ThemeRes.button_enabled_text);
            submitButton.setTypeface(FlipboardManager.instance.normalTypeface);
            secondaryButton.setTextColor(getResources().getColor(ColorRes.active_text));
        } else {
            submitButton.setBackgroundResource(Drawables.button_disabled_background);
            submitButton.setTextAppearance(this, ThemeRes.button_disabled_text);
            submitButton.setTypeface(FlipboardManager.instance.normalTypeface);
            secondaryButton.setTextColor(getResources().getColor(ColorRes.inactive_text));
        }

    }

    final boolean isPasswordValid() {
        return passwordField.getText().toString().length() >= minPasswordLength;
    }

    final boolean isEmailValid() {
        String email = emailField.getText().toString().trim();
        //  validate the email input.
        int at = email.indexOf('@'), dot = at > 0?email.lastIndexOf('.') : -1;
        if (dot <= at + 1 || dot >= email.length() - 2) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fires on every resume until analyticsSent is set.
        if(!analyticsSent) {
            UsageEvent liftoffEvent = new UsageEvent(UsageAction.enter, signupSource);
            liftoffEvent.setEnumAttribute(UsageKey.type, "signup");
            liftoffEvent.submitAsync();
        }

        // After a cancelled Facebook login, analyticsSent is reset so the next pause and resume
        // log again.
        if (cancelledLogin) {
            analyticsSent = false;
            cancelledLogin = false;
        }

        if (connectingGoogle) {
          DialogLauncher.showAlertDialog(this, "connecting_google");
            connectingGoogle = false;
            analyticsSent = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!analyticsSent) {
            LoginActivity.logSignInExit(0, "signup", null, signupSource);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 7738) {
            if (resultCode == Activity.RESULT_OK) {
                // After RESULT_OK, a "facebook" account must be in the account store or the
                // activity finishes. Otherwise its descriptor id is used for the Facebook sign-up,
                // and SignupResultListener gets the outcome.
                Account facebookAccount = FlipboardManager.instance.getCurrentUser().findAccountByName("facebook");
                if (facebookAccount == null) {
                    finish();
                    return;
                }
                String id = facebookAccount.getDescriptor().id;
                SignupResultListener chain = new SignupResultListener(this, "facebook");
                if ("facebook".equals("facebook")) {
                    FlipboardManager.instance.signUpWithFacebook(id, chain);
                } else if ("googleplus".equals("facebook")) {
                    FlipboardManager.instance.signUpWithService("facebook", (String) null, (Observer) chain);
                }
            } else {
                cancelledLogin = true;
            }
        } else if (requestCode == 7737 && resultCode == Activity.RESULT_OK) {
            // Request 7737 with RESULT_OK starts the background task, and request 9000 with
            // RESULT_OK reconnects. Both happen only when googleAuthCallback is set.
            if (googleAuthCallback != null) {
                FlipboardManager.instance.postToBackground((new CreateAccountTaskRunnable(this)));
            }
        } else if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            if (googleAuthCallback != null) {
                googleAuthCallback.reconnect();
            }
        } else if (requestCode == 9000 && resultCode == Activity.RESULT_CANCELED) {
            connectingGoogle = true;
        } else if (requestCode == 7737 && resultCode == Activity.RESULT_CANCELED) {
            connectingGoogle = true;
        }
    }

    /**
     * Any name other than "facebook" maps to google. providerName must be non-null because equals
     * is called on it.
     */
    static LoginProvider parseProvider(String providerName) {
        if (providerName.equals("facebook")) {
            return LoginProvider.facebook;
        }
        return LoginProvider.google;
    }

    @Override
    public final void onToken(int statusCode, final String token) {
        // The progress dialog is posted first, then the Google token is sent for a googleplus
        // sign-up, and SignupRequestListener gets the result.
        FlipboardManager.instance.postToUiThread(new ShowProgressDialogRunnable(this));
        String serviceId = "googleplus";
        SignupRequestListener listener = new SignupRequestListener(this, token, serviceId);
        if ("googleplus".equals("googleplus")) {
            FlipboardManager.instance.signUpWithService("googleplus", token, listener);
        }
    }

    @Override
    public final void onError(String message) {
        String title = getString(StringIds.login_error_title);
        // The error dialog shows only while the activity is resumed. analyticsSent is cleared
        // either way, so logging runs again on the next resume and pause.
        if (this != null && resumed) {
            DialogLauncher.showErrorDialog(this, title, message, true);
        }
        analyticsSent = false;
    }

  @Override
  public final void showProgress() {
    // Shows the same "connecting_google" dialog that onResume uses after a cancelled Google flow.
    DialogLauncher.showAlertDialog(this, "connecting_google");
  }

    private static String randomDigits() {
        String digits = new String();
        Random random = new Random();
        // Builds seven digits. Each comes from nextInt(9), so it ranges from 0 to 8.
        for(int positions = 7; positions-- > 0;) {
            digits += random.nextInt(9);
        }

        return digits;
    }
}
