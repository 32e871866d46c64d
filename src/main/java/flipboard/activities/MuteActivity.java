/*
 * Shows the current user's mute list and saves edits when the user leaves. onCreate takes the
 * state record from the user's copyUserState result, builds MuteListAdapter and reuses the dream
 * settings layout. It puts an inflated empty view into empty_list_container so the list shows that
 * view when the adapter is empty. onPause calls saveChanges on the adapter, so edits are written
 * each time the activity pauses.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.DataRecord;
import flipboard.service.User;

public class MuteActivity extends FlipboardActivity {
    User dataManager;
    MuteListAdapter muteAdapter;
    DataRecord muteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A finishing activity skips all setup.
        if (!isFinishing()) {
            this.dataManager = this.service.getCurrentUser();
            this.muteList = dataManager.copyUserState().state;
            this.muteAdapter = new MuteListAdapter(this);
            this.setContentView(LayoutRes.dream_settings_activity);
            ((FLActionBar) this.findViewById(Ids.action_bar)).setBackButton(true, true);
            ((TextSegmentTarget) this.findViewById(Ids.action_bar_title)).setText(this.getText(StringIds.mute_view_title));
            final ListView savedList = (ListView) this.findViewById(Ids.settings_list);
            final View emptyListView = View.inflate(this, LayoutRes.mute_empty_list_view, null);
            final ViewGroup emptyContainer = (ViewGroup) this.findViewById(Ids.empty_list_container);
            emptyContainer.addView(emptyListView);
            // AdapterView only toggles the empty view's visibility, so that view is added to the
            // container first and then made the list's empty view.
            savedList.setEmptyView(emptyListView);
            savedList.setAdapter(this.muteAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        muteAdapter.saveChanges();
    }
}
