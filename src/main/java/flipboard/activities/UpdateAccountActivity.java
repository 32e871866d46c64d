/*
 * Lets a signed-in user edit the display name, username and bio of the current user's account,
 * with live validation. Static helpers keep the views in step with the input:
 * updateValidationMessages sets error and counter text, updateSaveButton enables saving only for
 * valid input, and scheduleUsernameCheck queues a server availability check 500 ms after typing
 * through a Handler. pendingCheck, originalUsername and usernameAvailable are shared by these
 * helpers: a queued check blocks saving and shows a checking message, and an availability result
 * applies only while the typed name equals originalUsername. The activity finishes at once when no
 * matching account exists.
 */
package flipboard.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.ColorRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.UsageEvent;
import flipboard.service.Account;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

import java.util.regex.Pattern;

public class UpdateAccountActivity extends ChooseAvatarActivity {
    EditText displayNameField;
    EditText usernameField;
    EditText bioField;
    TextView displayNameError;
    TextView usernameError;
    TextView bioCounter;
    Button saveButton;
    Logger log2 = Logger.getLogger("update account");

    Handler handler;
    /**
     * Queued availability check; while non-null, saving is disabled and the username shows a
     * checking message.
     */
    Runnable pendingCheck;

    /**
     * When the typed username equals this value, usernameAvailable decides its message and whether
     * it counts as valid.
     */
    String originalUsername;
    /**
     * Display name errors are shown only while this is true.
     */
    boolean usernameEdited;
    boolean usernameAvailable;
    private UsageEvent configureLog;

    /**
     * Recomputes display name, username and bio feedback from the current field contents; it only
     * updates views and leaves pendingCheck alone.
     */
    static void updateValidationMessages(UpdateAccountActivity activity) {
        // Errors appear only after focus leaves the display name field and usernameEdited is set;
        // otherwise the error is hidden.
        if (!activity.displayNameField.isFocused() && activity.usernameEdited) {
            int length;
            if (activity.displayNameField.getText() != null) {
                length = activity.displayNameField.getText().length();
            } else {
                length = 0;
            }
            // Valid length is 1 to 64: empty shows field required, 65 or more shows too long.
            if (length == 0) {
                activity.displayNameError.setVisibility(View.VISIBLE);
                activity.displayNameError.setText(activity.getString(StringIds.field_required));
                activity.displayNameError.setTextColor(Color.RED);
            } else if (length > 64) {
                activity.displayNameError.setVisibility(View.VISIBLE);
                activity.displayNameError.setText(activity.getString(StringIds.field_too_long));
                activity.displayNameError.setTextColor(Color.RED);
            } else {
                activity.displayNameError.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.displayNameError.setVisibility(View.INVISIBLE);
        }

        // The stored screen name, with null treated as empty, is the baseline for detecting an
        // unchanged username.
        Account account = activity.service.getCurrentUser().findAccountByName("flipboard");
        String currentName;
        if (account.getScreenName() == null) {
            currentName = "";
        } else {
            currentName = account.getScreenName();
        }
        String username = activity.usernameField.getText().toString();
        // An unchanged username shows a neutral note only while its field has focus; when
        // unfocused, the previous message stays as it was.
        if (username != null && currentName != null && username.equals(currentName)) {
            if (activity.usernameField.isFocused()) {
                activity.usernameError.setVisibility(View.VISIBLE);
                activity.usernameError.setText(activity.getString(StringIds.username_unchanged));
                activity.usernameError.setTextColor(activity.getResources().getColor(ColorRes.secondary_text));
            }
        } else if (username != null && username.length() != 0) {
            // Checks run in order: length over 15, then characters, then a known availability
            // result, then a queued check.
            if (username.length() > 15) {
                activity.usernameError.setVisibility(View.VISIBLE);
                activity.usernameError.setText(activity.getString(StringIds.field_too_long));
                activity.usernameError.setTextColor(Color.RED);
            } else if (!Pattern.matches("[[a-z][A-Z][0-9][_]]*", username)) {
                activity.usernameError.setVisibility(View.VISIBLE);
                activity.usernameError.setText(activity.getString(StringIds.username_invalid));
                activity.usernameError.setTextColor(Color.RED);
            } else if (activity.originalUsername != null && activity.originalUsername.equals(username)) {
                activity.usernameError.setVisibility(View.VISIBLE);
                if (activity.usernameAvailable) {
                    activity.usernameError.setText(activity.getString(StringIds.username_available));
                    activity.usernameError.setTextColor(activity.getResources().getColor(ColorRes.secondary_text));
                } else {
                    activity.usernameError.setText(activity.getString(StringIds.username_taken));
                    activity.usernameError.setTextColor(Color.RED);
                }
            } else if (activity.pendingCheck != null) {
                activity.usernameError.setVisibility(View.VISIBLE);
                activity.usernameError.setText(activity.getString(StringIds.username_checking));
                activity.usernameError.setTextColor(activity.getResources().getColor(ColorRes.secondary_text));
            } else {
                activity.usernameError.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty username is reported as required.
            activity.usernameError.setVisibility(View.VISIBLE);
            activity.usernameError.setText(activity.getString(StringIds.field_required));
            activity.usernameError.setTextColor(Color.RED);
        }

        // Counter shows 150 minus the bio length: 145 characters gives 5 in the warning color, 160
        // gives -10 in red, 100 gives 50 in the normal color.
        int remaining = 150 - activity.bioField.getText().length();
        if (remaining < 0) {
            activity.bioCounter.setTextColor(Color.RED);
        } else if (remaining <= 10) {
            activity.bioCounter.setTextColor(activity.getResources().getColor(ColorRes.warning_text));
        } else {
            activity.bioCounter.setTextColor(activity.getResources().getColor(ColorRes.secondary_text));
        }
        String remainingText = Integer.toString(remaining);
        activity.bioCounter.setText(remainingText);
    }

    static void checkUsername(UpdateAccountActivity activity, String username) {
        // The callback receives both the activity and the exact name that was checked.
        activity.service.checkUsernameAvailability(username, new AvailabilityCallback(activity, username));
    }

    /**
     * Saving is enabled only when the display name has 1 to 64 characters, the username has 1 to
     * 15 allowed characters, the bio has at most 150 characters and no check is queued.
     */
    static void updateSaveButton(UpdateAccountActivity activity) {
        CharSequence displayName;
        boolean displayNameValid = activity.displayNameField.getText() != null
                && (displayName = activity.displayNameField.getText()).length() > 0
                && displayName.length() <= 64;
        boolean valid;
        if (displayNameValid) {
            boolean usernameValid;
            if (activity.usernameField.getText() != null) {
                CharSequence username = activity.usernameField.getText();
                // The {1,15} bound checks length and characters in one match, so an empty or
                // 16-character name fails.
                usernameValid = Pattern.matches("[[a-z][A-Z][0-9][_]]{1,15}", username);
                // A name equal to originalUsername also needs usernameAvailable; other names pass
                // on format alone.
                if (activity.originalUsername != null && username.toString().equals(activity.originalUsername)) {
                    usernameValid &= activity.usernameAvailable;
                }
            } else {
                usernameValid = false;
            }
            valid = usernameValid
                    && activity.bioField.getText() != null
                    && activity.bioField.getText().length() <= 150;
        } else {
            valid = false;
        }
        boolean enabled = valid & activity.pendingCheck == null;
        activity.saveButton.setEnabled(enabled);
        if (enabled) {
            activity.saveButton.setTextColor(activity.getResources().getColor(ColorRes.button_text_enabled));
        } else {
            activity.saveButton.setTextColor(activity.getResources().getColor(ColorRes.secondary_text));
        }
    }

    /**
     * Each qualifying edit cancels the queued check and queues a new one 500 ms later, so only the
     * name left after a pause in typing is sent to the server.
     */
    static void scheduleUsernameCheck(UpdateAccountActivity activity) {
        Account account = activity.service.getCurrentUser().findAccountByName("flipboard");
        String currentName;
        if (account.getScreenName() == null) {
            currentName = "";
        } else {
            currentName = account.getScreenName();
        }
        // Trimmed, so leading or trailing spaces do not change the name that is checked.
        String username = activity.usernameField.getText().toString().trim();
        boolean unchanged = username != null && currentName != null && username.equals(currentName);
        if (activity.handler == null) {
            // Created on first use, bound to the calling thread's Looper.
            activity.handler = new Handler();
        }
        // Unchanged or malformed names queue nothing and leave any check that is already queued in
        // place.
        if (username != null && !unchanged && Pattern.matches("[[a-z][A-Z][0-9][_]]{1,15}", username)) {
            if (activity.pendingCheck != null) {
                activity.handler.removeCallbacks(activity.pendingCheck);
            }
            // wait for typing to pause before asking the server
            activity.pendingCheck = new ApplyAccountRunnable(activity, username);
            activity.handler.postDelayed(activity.pendingCheck, 500L);
        }
    }

    /**
     * Clearing pendingCheck lets updateSaveButton enable saving again if the fields are valid.
     */
    static void clearPendingCheck(UpdateAccountActivity activity) {
        activity.pendingCheck = null;
        updateSaveButton(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutRes.update_account);

        FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);

        // The event is created before the account lookup, so onDestroy still sends it when the
        // activity finishes at once.
        configureLog = new UsageEvent("configure");
        configureLog.putData("serviceAction", "update");
        configureLog.putData("service", "flipboard");

        Account account = service.getCurrentUser().findAccountByName("flipboard");
        if (account == null) { // signed out: no account to update
            finish();
            return;
        }

        displayNameField = (EditText) findViewById(Ids.display_name_field);
        // Null account values become empty strings so no field is filled with null.
        displayNameField.setText(account.getId2() == null ? "" : account.getId2());
        displayNameError = (TextView) findViewById(Ids.display_name_error);
        displayNameField.setOnFocusChangeListener(new AccountFocusChangeListener(this));
        displayNameField.addTextChangedListener(new AccountTextWatcher(this));
        usernameField = (EditText) findViewById(Ids.username_field);
        usernameField.setText(account.getScreenName() == null ? "" : account.getScreenName());
        usernameError = (TextView) findViewById(Ids.username_error);
        usernameField.addTextChangedListener(new AccountValidationWatcher(this));
        bioField = (EditText) findViewById(Ids.bio_field);
        bioField.setText(account.getDescriptor().description == null ? "" : account.getDescriptor().description);
        bioCounter = (TextView) findViewById(Ids.bio_counter);
        bioField.addTextChangedListener(new AccountSimpleWatcher(this));
        saveButton = (Button) findViewById(Ids.save_button);
        saveButton.setOnClickListener(new UpdateAccountClickListener(this));
    }

    /**
     * Opens the configured uploadUrl, resolved by the service, in a detail activity; nothing
     * happens when no URL is configured.
     */
    public void more(View v) {
        String profileUrl = service.getConfig().uploadUrl;
        if (profileUrl != null) {
            profileUrl = service.resolveUrl(profileUrl);
            AndroidUtil.openDetailActivity(this, profileUrl, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a still-queued availability check so it does not run after destroy.
        if (handler != null && pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }
        if (configureLog != null) {
            // Duration comes from the base activity's activeTime rather than wall-clock time since
            // creation.
            configureLog.duration = activeTime;
            configureLog.send();
        }
    }
}
