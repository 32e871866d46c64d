/*
 * Shows the notification settings screen. onCreate takes the current user's data object as
 * notificationSettings, or an empty JsonObject when there is none, and binds a
 * NotificationSettingsAdapter to the list, which also receives item clicks. onDestroy writes
 * notificationSettings back through updateUserData, but only when settingsChanged is true.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;

/**
 * NotificationSettingsActivity lets the user configure notification settings.
 */
public class NotificationSettingsActivity extends FlipboardActivity {
    JsonObject notificationSettings;
    /**
     * Nothing in this class sets this flag. Whatever edits notificationSettings must set it, or
     * onDestroy skips the save and those edits are lost.
     */
    boolean settingsChanged;
    private NotificationSettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.settings_list_screen);
        notificationSettings = FlipboardManager.instance.getCurrentUser().getUserData();
        // A user without data still gets an object to edit, so the adapter never works on null.
        if (notificationSettings == null) {
            notificationSettings = new JsonObject();
        }
        FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);

        FLLabelTextView title = (FLLabelTextView) findViewById(Ids.settings_title);
        title.setText(getText(StringIds.notification_settings_title));

        ListView listView = (ListView) findViewById(Ids.settings_list);
        adapter = new NotificationSettingsAdapter(this);
        listView.setAdapter(adapter);
        // The adapter is also the click listener, so the rows and their click handling come from
        // the same object.
        listView.setOnItemClickListener(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (settingsChanged) {
            FlipboardManager.instance.getCurrentUser().updateUserData(notificationSettings);
        }
    }
}
