/*
 * Collects a bug or improvement report and submits it through service.reportIssue: email, subject,
 * details, project, type, frequency, locale and an optional screenshot. onCreate reads context
 * extras, fills the spinners with TitledValue entries and prebuilds the progress, retry, discard
 * and issue-sent dialogs. sendIssue reads the selected values, shows the progress dialog and hands
 * the request to reportIssue with a callback. Back always goes through the discard dialog, and
 * closeWithoutConfirmation is the way past it. Previously used emails are loaded from the user or
 * from preferences and saved back after each send.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.ColorRes;
import flipboard.app.StringIds;
import flipboard.gui.FLButton;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.ActionBarItem;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.model.FeedItem2;
import flipboard.service.Account;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class ReportIssueActivity extends FlipboardActivity {

    static final Logger log = Logger.getLogger("report issue");
    /**
     * Intent extra key under which callers pass the screenshot File. onCreate reads it with
     * Bundle.get and casts it to File.
     */
    public static String screenshotFileKey = "screenshot_file";
    public final String jiraBaseUrl = "https://jira.example/browse/";
    /**
     * Copy of screenshot that sendIssue makes in the external cache directory. reportIssue itself
     * is passed screenshot, not this copy.
     */
    File cachedScreenshot;
    AutoCompleteTextView emailField;
    /**
     * When true, sendIssue finishes the activity right after starting the request, without waiting
     * for the callback. Nothing in this class sets it.
     */
    boolean finishAfterSend;
    private User account;
    /**
     * Email suggestions, most recent first after a send. The same list is written to preferences
     * and to the user through addHiddenSections.
     */
    private List<String> emails;
    private EditText detailsEditText;
    EditText subjectEditText;
    private Spinner typeSpinner;
    private Spinner platformSpinner;
    private Spinner frequencySpinner;
    private Spinner localeSpinner;
    PositionedDialog progressDialog;
    AlertDialog confirmDialog;
    /**
     * Kept unbuilt so showIssueLinkDialog can add the link buttons as a custom view before the
     * issue-sent dialog is created.
     */
    CustomAlertBuilder dialogBuilder;
    private AlertDialog backDialog;
    private File screenshot;
    /**
     * Counter for the ids given to the five input views in onCreate. Each assignment takes the
     * current value and then increments it, so the inputs get five consecutive ids.
     */
    private int nextViewId = 234239;
    private String flipmagPartnerId;
    private String amlUrl;
    private String feedId;
    private String feedData;
    private String itemData;
    private String sourceUrl;

    /**
     * Shows a dialog with buttons to copy or e-mail the link of the created issue.
     */
    void showIssueLinkDialog(CustomAlertBuilder builder, String issueKey) {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup dialogLayout = builder.getCustomViewGroup();
        if (dialogLayout != null) {
            // Both the builder's own container, when it exposes one, and the new layout get the
            // dialog background color, so the buttons match the dialog.
            dialogLayout.setBackgroundColor(getResources().getColor(ColorRes.dialog_background));
        }
        layout.setBackgroundColor(getResources().getColor(ColorRes.dialog_background));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        FLButton copyLinkButton = new FLButton(this);
        copyLinkButton.setTextSize(20.0F);
        copyLinkButton.setText("Copy Link");
        FLButton emailButton = new FLButton(this);
        emailButton.setTextSize(20.0F);
        emailButton.setText("Email");
        layout.addView(copyLinkButton);
        layout.addView(emailButton);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        copyLinkButton.setOnClickListener(new CopyIssueLinkListener(this, issueKey));
        emailButton.setOnClickListener(new ShareIssueListener(this, issueKey, dialog));
        // resumed is a base-class flag. Showing is skipped outside that state, and exceptions from
        // show are logged instead of being thrown.
        if (resumed) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.mainLogger.error(e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String platform;
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity, and stopping here avoids
        // inflating the form.
        if (isFinishing()) {
            return;
        }
        setContentView(LayoutRes.report_issue);

        // True only when the "project_type" extra is exactly "AML". Any other or missing value
        // leaves the project spinner at its first entry.
        boolean amlProjectPreSelected = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            screenshot = (File) extras.get(screenshotFileKey);
            platform = extras.getString("project_type");
            amlProjectPreSelected = "AML".equals(platform);
            flipmagPartnerId = extras.getString("flipmag_partner_id");
            amlUrl = extras.getString("aml_url");
            feedId = extras.getString("feed_id");
            feedData = extras.getString("feed_data");
            itemData = extras.getString("item_data");
            sourceUrl = extras.getString("source_url");
        }

        FLActionBar actionBar = (FLActionBar) findViewById(Ids.report_issue_action_bar);
        actionBar.setBackButton(true, true);

        ActionMenu menu = new ActionMenu(this);
        ActionBarItem sendIssue = menu.addItemFromResource(StringIds.send_issue).setIconRes(android.R.drawable.ic_menu_upload);
        sendIssue.setShowAsAction(2);
        sendIssue.setClickListener(new ReportIssueMenuListener(this));
        actionBar.setMenu(menu);

        View header = findViewById(Ids.report_issue_email);
        TextView headerLabel = (TextView) header.findViewById(Ids.label);
        emailField = (AutoCompleteTextView) header.findViewById(Ids.edit_text);
        emailField.setHint(StringIds.email_hint);
        account = FlipboardManager.instance.getCurrentUser();
        // emails comes first from the user's getHiddenSectionIds. Only when that returns null does
        // it fall back to the "report_issue_previously_email" preference set, copied into a
        // mutable ArrayList.
        this.emails = account.getHiddenSectionIds();
        if (this.emails == null) {
            this.emails = new ArrayList(prefs.getStringSet("report_issue_previously_email", new TreeSet<>()));
        }
        // A remembered address is prefilled. With none, the email of the account named "flipboard"
        // is offered only as a dropdown suggestion, and only when it contains "flipboard", so the
        // field stays empty.
        if (!this.emails.isEmpty()) {
            emailField.setText(this.emails.iterator().next());
        } else {
            Account flipboardAccount = service.getCurrentUser().findAccountByName("flipboard");
            if (flipboardAccount != null) {
                String email = flipboardAccount.getEmail();
                if (email != null && email.contains("flipboard")) {
                    this.emails.add(flipboardAccount.getEmail());
                }
            }
        }
        // Removes every null entry before the list reaches the adapter.
        this.emails.removeAll(Collections.singleton(null));
        // The adapter gets its own copy, so reordering emails in sendIssue does not change the
        // suggestions shown during this session.
        ArrayAdapter emailsAdapter = new ArrayAdapter(this, LayoutRes.email_dropdown_item, new ArrayList(this.emails));
        emailField.setAdapter(emailsAdapter);
        emailField.setThreshold(0);
        // The included sub-layouts reuse Ids.edit_text and Ids.spinner. A distinct id for each
        // input stops them sharing one id in the view hierarchy, where saved view state is keyed
        // by id.
        int viewId = nextViewId;
        nextViewId = viewId + 1;
        emailField.setId(viewId);
        emailField.setOnClickListener(new ShowDropDownListener(this));
        headerLabel.setText(StringIds.email_label);
        subjectEditText = (EditText) findViewById(Ids.report_issue_subject).findViewById(Ids.edit_text);
        viewId = nextViewId;
        nextViewId = viewId + 1;
        subjectEditText.setId(viewId);
        detailsEditText = (EditText) findViewById(Ids.report_issue_details).findViewById(Ids.edit_text);
        viewId = nextViewId;
        nextViewId = viewId + 1;
        detailsEditText.setId(viewId);

        View platformSelector = findViewById(Ids.report_issue_project);
        ((TextView) platformSelector.findViewById(Ids.label)).setText(StringIds.project_label);
        platformSpinner = (Spinner) platformSelector.findViewById(Ids.spinner);
        viewId = nextViewId;
        nextViewId = viewId + 1;
        platformSpinner.setId(viewId);
        // Each TitledValue pairs the title shown with the value later sent. Order matters, because
        // index 1 is selected when the AML project is preselected.
        ArrayAdapter platformSpinnerAdapter = new ArrayAdapter(this, LayoutRes.spinner_item, new TitledValue[]{
                new TitledValue(this, "Android", "AND"),
                new TitledValue(this, "Article Markup (AML)", "AML"),
                new TitledValue(this, "Flipmag templates (FLM)", "FLM"),
                new TitledValue(this, "Localization (LOC)", "LOC")});
        platformSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        platformSpinner.setAdapter(platformSpinnerAdapter);
        if (amlProjectPreSelected) {
            // Index 1 is the "Article Markup (AML)" entry in the array above.
            platformSpinner.setSelection(1);
        }

        View typeSelector = findViewById(Ids.report_issue_type);
        TextView typeLabel = (TextView) typeSelector.findViewById(Ids.label);
        typeLabel.setText(StringIds.type_label);
        typeSpinner = (Spinner) typeSelector.findViewById(Ids.spinner);
        viewId = nextViewId;
        nextViewId = viewId + 1;
        typeSpinner.setId(viewId);
        // Only the values of these entries reach reportIssue; the titles are for display.
        ArrayAdapter typeSpinnerAdapter = new ArrayAdapter(this, LayoutRes.spinner_item, new TitledValue[]{
                new TitledValue(this, "Bug", "1"),
                new TitledValue(this, "Improvement", "4")});
        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeSpinnerAdapter);

        View frequencySelector = findViewById(Ids.report_issue_frequency);
        TextView frequencyLabel = (TextView) frequencySelector.findViewById(Ids.label);
        frequencyLabel.setText(StringIds.frequency_label);
        frequencySpinner = (Spinner) frequencySelector.findViewById(Ids.spinner);
        viewId = nextViewId;
        nextViewId = viewId + 1;
        frequencySpinner.setId(viewId);
        ArrayAdapter frequencySpinnerAdapter = new ArrayAdapter(this, LayoutRes.spinner_item, new TitledValue[]{
                new TitledValue(this, "I didn't try", "10920"),
                new TitledValue(this, "Always", "10921"),
                new TitledValue(this, "Sometimes", "10922"),
                new TitledValue(this, "Rarely", "10923")});
        frequencySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencySpinnerAdapter);

        View locale = findViewById(Ids.report_issue_locale);
        TextView localeLabel = (TextView) locale.findViewById(Ids.label);
        localeLabel.setText(StringIds.locale_label);
        localeSpinner = (Spinner) locale.findViewById(Ids.spinner);
        viewId = nextViewId;
        nextViewId = viewId + 1;
        localeSpinner.setId(viewId);

        Locale currentLocale = getResources().getConfiguration().locale;
        int selectedIndex = 0;
        ArrayList localeArray = new ArrayList();
        // Builds one entry per available locale, with the value from Locale.toString. The
        // selection is the last entry whose display name equals that of the current configuration
        // locale, and it stays 0 if none matches. For example, if entries 40 and 41 both match the
        // current locale's name, selectedIndex ends at 41.
        for (Locale loc : Locale.getAvailableLocales()) {
            localeArray.add(new TitledValue(this, loc.getDisplayName(), loc.toString()));
            if (currentLocale.getDisplayName().equals(loc.getDisplayName())) {
                selectedIndex = localeArray.size() - 1;
            }
        }

        ArrayAdapter localeSpinnerAdapter = new ArrayAdapter(this, LayoutRes.spinner_item, localeArray);
        localeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        localeSpinner.setAdapter(localeSpinnerAdapter);
        localeSpinner.setSelection(selectedIndex);

        if (screenshot != null) {
            ((ImageView) findViewById(Ids.report_issue_screenshot)).setImageBitmap(BitmapFactory.decodeFile(screenshot.getPath()));
        }

        progressDialog = new PositionedDialog(this, StringIds.sending_issue);
        // Cancelling the progress dialog goes to ReportIssueCancelListener, and touches outside it
        // do not cancel it.
        progressDialog.setOnCancelListener(new ReportIssueCancelListener(this));
        progressDialog.setCanceledOnTouchOutside(false);

        CustomAlertBuilder confirmBuilder = new CustomAlertBuilder(this);
        confirmBuilder.setTitle(StringIds.report_dialog_title);
        confirmBuilder.setCancelable(false);
        confirmBuilder.setPositiveButton(StringIds.report_dialog_positive, new ReportIssueRetryListener(this));
        confirmBuilder.setNegativeButton(StringIds.report_dialog_negative, null);
        // Built now but not shown here. Its retry button runs ReportIssueRetryListener, and the
        // negative button only dismisses it.
        confirmDialog = confirmBuilder.create();

        CustomAlertBuilder backBuilder = new CustomAlertBuilder(this);
        backBuilder.setTitle(StringIds.discard_title);
        backBuilder.setMessage(StringIds.discard_message);
        backBuilder.setCancelable(false);
        backBuilder.setPositiveButton(StringIds.discard_positive, new ReportIssueActionListener(this));
        backBuilder.setNegativeButton(StringIds.discard_negative, null);
        // Shown by onBackPressed. Neither dialog can be cancelled with Back, so one of its two
        // buttons must be chosen.
        backDialog = backBuilder.create();

        dialogBuilder = new CustomAlertBuilder(this);
        dialogBuilder.setTitle(StringIds.issue_sent_title);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(StringIds.issue_sent_ok, new ReportIssueActionListener(this));
    }

    @Override
    protected final void applyOrientation() {
        // Lets the user's rotation preference drive orientation on this screen instead of the base
        // class's choice.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public final void reportBugForItem(Section section, FeedItem2 currentItem) {
    }

    @Override
    public final void reportBugForItems(Section section, List<FeedItem2> list) {
    }

    @Override
    protected final void reportBugWith(Section section, String itemText, String itemOriginHost) {
    }

    /**
     * Steps run in this order: copy the screenshot if storage is mounted, check the email, show
     * progress, read the spinner values, call reportIssue, then update the remembered emails. An
     * empty email returns before any request is made, but after the screenshot copy.
     */
    public void sendIssue(View view) {
        if ("mounted".equals(Environment.getExternalStorageState()) && screenshot != null) {
            File externalCacheDir = getExternalCacheDir();
            try {
                // Copies in 1024-byte chunks until read returns 0 or less (-1 at end of file). A
                // 2500-byte file takes writes of 1024, 1024 and 452 bytes. An IOException only
                // prints a stack trace, and sending goes on.
                byte[] buffer = new byte[1024];
                cachedScreenshot = File.createTempFile("flip_screenshot", ".jpg", externalCacheDir);
                FileInputStream in = new FileInputStream(screenshot);
                FileOutputStream out = new FileOutputStream(cachedScreenshot);
                while (true) {
                    int bytesRead = in.read(buffer);
                    if (bytesRead <= 0) {
                        break;
                    }
                    out.write(buffer, 0, bytesRead);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String type = ((TitledValue) typeSpinner.getSelectedItem()).getValue();

        String email = String.valueOf(emailField.getText()).trim();
        // The text is trimmed first, so an address of only spaces counts as empty and shows the
        // email_required alert.
        if (email == null || email.length() == 0) {
            ToastMessage.showAlert(this, getString(StringIds.email_required));
            return;
        }
        showDialogSafely(progressDialog);
        String subject = String.valueOf(subjectEditText.getText());
        String details = String.valueOf(detailsEditText.getText());
        String platform = ((TitledValue) platformSpinner.getSelectedItem()).getValue();
        String frequency = ((TitledValue) frequencySpinner.getSelectedItem()).getValue();
        String locale = ((TitledValue) localeSpinner.getSelectedItem()).getValue();
        // The screenshot argument is the original file, and it is null when none was passed in.
        // The callback is given the email that was used.
        service.reportIssue(
                this,
                platform,
                subject,
                type,
                email,
                details,
                locale,
                frequency, flipmagPartnerId, amlUrl, feedId, feedData, itemData, sourceUrl, screenshot,
                new JiraIssueCallback(this, email));
        // Moves the address to the front. With emails [a, b] and b sent, the list becomes [b, a];
        // a new address c gives [c, b, a] with no duplicate.
        if (email.length() != 0) {
            this.emails.remove(email);
            this.emails.add(0, email);
        }
        // Stored as a TreeSet, so the preference keeps alphabetical order, not recency. The
        // ordered list is what goes to addHiddenSections.
        prefs.edit().putStringSet("report_issue_previously_email", new TreeSet(this.emails)).apply();
        account.addHiddenSections(this.emails);
        if (finishAfterSend) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It shows the discard dialog, and leaving goes through
        // closeWithoutConfirmation.
        showDialogSafely(backDialog);
    }

    /**
     * Leaves the screen without asking for confirmation.
     */
    void closeWithoutConfirmation() {
        // Calls the inherited back handling, which skips the discard dialog shown by this class's
        // override.
        super.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no prefilled address, the suggestions open as soon as the window is attached, so an
        // earlier email can be picked without typing.
        if (emailField.length() == 0) {
            emailField.showDropDown();
        }
    }
}
