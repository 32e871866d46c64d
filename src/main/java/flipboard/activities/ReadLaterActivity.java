/*
 * Lists read-later services in a settings-style list backed by ReadLaterAdapter, which also
 * handles row clicks. onActivityResult completes a flow started elsewhere. After a successful
 * result for request 1 it calls unsubscribeOtherAccounts with the stored pendingItemId and
 * refreshes the list. For request 2 it refreshes the list whatever the result.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.User;

public class ReadLaterActivity extends FlipboardActivity {

    ReadLaterAdapter adapter;
    User account;
    /**
     * Read from the "finishOnSuccessfulLogin" extra. When true, a successful request-1 result
     * closes this screen with RESULT_OK.
     */
    boolean finishOnLogin;
    /**
     * Not set in this class. It must hold an id before the request-1 activity returns, otherwise a
     * successful result does nothing.
     */
    String pendingItemId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base onCreate may already have finished the activity, and returning here avoids
        // building views for it.
        if (isFinishing()) {
            return;
        }
        account = service.getCurrentUser();
        finishOnLogin = getIntent().getBooleanExtra("finishOnSuccessfulLogin", false);
        setContentView(LayoutRes.settings_list_screen);
        FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);
        FLLabelTextView title = (FLLabelTextView) findViewById(Ids.settings_title);
        title.setText(getText(StringIds.read_later_title));
        ListView listView = (ListView) findViewById(Ids.settings_list);
        adapter = new ReadLaterAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (pendingItemId != null) {
                account.unsubscribeOtherAccounts(pendingItemId);
                // Cleared at once so a later result cannot repeat the unsubscribe for the same id.
                pendingItemId = null;
                adapter.notifyDataSetChanged();
                if (finishOnLogin) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == 2) {
            adapter.notifyDataSetChanged();
        }
    }
}
