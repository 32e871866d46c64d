/*
 * Shows the name and username of one read-later account passed in intent extras. From signOut, it
 * asks for confirmation before signing out. The dialog title and message are formatted with the
 * service title looked up from accountId. The positive and negative buttons hand off to
 * ReadLaterSignOutConfirmListener and ReadLaterSignOutCancelListener.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

public class ReadLaterSignOutActivity extends FlipboardActivity {
    /**
     * Taken from the "account_id" extra. It stays null if that extra is missing, and then signOut
     * looks up the config under the string "null".
     */
    String accountId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.read_later_sign_out);
        getToolbar().setBackButton(true, true);
        Bundle extras = getIntent().getExtras();
        // With no extras the screen has nothing to show, so it closes before any field is read.
        if (extras == null) { // no account to sign out of
            finish();
            return;
        }
        ((FLLabelTextView) findViewById(Ids.account_name)).setText(extras.getString("account_name"));
        ((FLLabelTextView) findViewById(Ids.account_username)).setText(extras.getString("account_username"));
        accountId = extras.getString("account_id");
    }

    /**
     * Takes a View so it can be bound as a click handler. The dialog goes through showAlertSafely
     * rather than being shown directly.
     */
    public void signOut(View view) {
        String serviceTitle = FlipboardManager.instance.getServiceConfig(String.valueOf(accountId)).getId2();
        AlertDialog.Builder builder = new CustomAlertBuilder(this).
                setTitle(StringUtil.format(getString(StringIds.sign_out_title_format), serviceTitle)).
                setMessage(StringUtil.format(getString(StringIds.sign_out_message_format), serviceTitle));
        builder.setPositiveButton(StringIds.sign_out_button, new ReadLaterSignOutConfirmListener(this));
        builder.setNegativeButton(StringIds.cancel_button, new ReadLaterSignOutCancelListener(this));
        showAlertSafely(builder);
    }
}
