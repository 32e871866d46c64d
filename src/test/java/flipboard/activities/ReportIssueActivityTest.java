/*
 * Exercises the bug report screen from opening it to filing an issue. reportFromSettings starts
 * the app, calls setFlipsterEnabled(true), points the jira_baseurl preference at the test server,
 * and presses volume down twice on the settings screen to follow into the report screen. The test
 * first sends with missing fields to see each refusal. It then files a complete report and checks
 * the stored issue's summary, description and single attachment. Finally it checks the link handed
 * to a mail chooser and, on a second report, the link copied to the clipboard.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A developer reports a bug with a screenshot to the stand-in server's bug tracker, and copies or mails its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ReportIssueActivityTest {
    /** A developer opens the app, then presses volume down twice on the settings screen, which opens the report with its screenshot. */
    static ReportIssueActivity reportFromSettings() {
        // Following the launch screen takes the app past its start before the settings screen is
        // built.
        Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        FlipboardManager.instance.setFlipsterEnabled(true);
        // The report screen files to the base URL this preference holds, which here is the test
        // server's address.
        FlipboardManager.instance.preferences.edit().putString("jira_baseurl", TestFlipboardApplication.server.baseUrl()).commit();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.settle();
        // Two presses are needed; after the second, Screens.follow picks up the report screen as
        // the activity that was started.
        settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        return (ReportIssueActivity) Screens.follow(settings);
    }

    /** Types into the field of that row (the screen numbers its fields anew). */
    static void type(Activity report, int row, String text) {
        // The row id names a container; every EditText child in it gets the text, because the
        // field's own id is not fixed.
        ViewGroup fields = (ViewGroup) report.findViewById(row);
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText(text);
            }
        }
    }

    static void send(ReportIssueActivity report) {
        ((FLActionBar) report.findViewById(Ids.report_issue_action_bar)).getMenu().getItemAt(0).createActionView().performClick();
        // Three seconds let the upload to the server finish before the issue list is checked.
        Screens.settle(3000);
    }

    @Test
    public void aReportIsFiledWithItsScreenshotAndItsLinkMailedOrCopied() throws Exception {
        ReportIssueActivity report = reportFromSettings();
        assertNotNull("the screenshot", report.getIntent().getExtras().get(ReportIssueActivity.screenshotFileKey));
        // Counting from the current size keeps the test independent of issues already on the
        // server.
        int filed = TestFlipboardApplication.server.issues.size();
        type(report, Ids.report_issue_details, "The font size does not change");
        send(report);
        // Without an email, sending only shows a toast and files nothing, which the unchanged
        // count confirms.
        assertTrue(ShadowToast.showedCustomToast("Please enter your email address.", Ids.toast_text));
        assertEquals(filed, TestFlipboardApplication.server.issues.size());

        report.emailField.setText("dev@newsreader.example");
        send(report);
        // With an email but no summary, the screen asks for confirmation instead of filing, and
        // the count stays the same.
        assertTrue("an empty summary is refused: " + SettingsTest.texts(report), SettingsTest.texts(report).contains("Send report?"));
        assertEquals(filed, TestFlipboardApplication.server.issues.size());
        type(report, Ids.report_issue_subject, "Font size");
        SettingsTest.tap(report, "Send");
        Screens.settle(3000);
        // Keys follow the filing order, so with two issues already filed this one is BUG-3.
        String key = "BUG-" + (filed + 1);
        Map<String, Object> issue = TestFlipboardApplication.server.issues.get(key);
        Map<?, ?> fields = (Map<?, ?>) issue.get("fields");
        assertEquals("Font size", fields.get("summary"));
        // The description is the typed details, a blank line, then the reporter's email.
        assertTrue(String.valueOf(fields.get("description")).contains("The font size does not change\n\nReporter: dev@newsreader.example"));
        assertEquals(1, ((List<?>) issue.get("attachments")).size());
        assertTrue(SettingsTest.texts(report).toString(), String.join(" ", SettingsTest.texts(report)).contains("Created issue with id " + key));

        // Registers an activity that answers ACTION_CHOOSER, so the Email tap has somewhere to
        // resolve.
        ComponentName chooserScreen = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(report.getPackageManager()).addActivityIfNotPresent(chooserScreen);
        shadowOf(report.getPackageManager()).addIntentFilterForActivity(chooserScreen, choose);
        SettingsTest.tap(report, "Email");
        Intent chooser = shadowOf(report).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT; its text is the summary, a newline,
        // then the issue's browse link.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Font size\nhttps://tracker.example/browse/" + key, mail.getStringExtra(Intent.EXTRA_TEXT));

        // A second report is made from scratch; it is filed as filed + 2, its link goes to the
        // clipboard, and the screen then finishes.
        report = reportFromSettings();
        report.emailField.setText("dev@newsreader.example");
        type(report, Ids.report_issue_subject, "Second");
        send(report);
        SettingsTest.tap(report, "Copy Link");
        ClipboardManager clipboard = (ClipboardManager) FlipboardApplication.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://tracker.example/browse/BUG-" + (filed + 2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(report.isFinishing());
    }
}
