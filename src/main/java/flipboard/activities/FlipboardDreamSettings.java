/*
 * Shows the daydream settings list and lets the user choose how daydream items are fetched.
 * onCreate reads the current mode from the daydream_fetch_items preference, and
 * DreamSettingsAdapter fills the list. Tapping a row whose view type isn't 0 opens a single-choice
 * dialog whose answer goes to DreamFetchChoiceListener. Opening the screen from outside the app
 * records system settings as the usage source.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.UsageSource;
import flipboard.service.FlipboardManager;

public class FlipboardDreamSettings extends FlipboardActivity implements AdapterView.OnItemClickListener {
    DreamSettingsAdapter adapter;

    /**
     * onItemClick indexes these labels by fetchMode.ordinal(), so their order must follow
     * DreamFetchMode's constant order; the China build swaps only the first label.
     */
    final int[] modeLabels = FlipboardManager.isChinaBuild ? new int[] {StringIds.daydream_fetch_items_only_in_wifi_cn, StringIds.daydream_fetch_items_pick, StringIds.daydream_fetch_items_off} :
            new int[] {StringIds.daydream_fetch_items_only_in_wifi, StringIds.daydream_fetch_items_pick, StringIds.daydream_fetch_items_off};

    DreamFetchMode fetchMode;

    public static DreamFetchMode getFetchMode() {
        // A missing preference yields WIFI_ONLY, while a stored name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return DreamFetchMode.valueOf(FlipboardManager.instance.preferences.getString("daydream_fetch_items", DreamFetchMode.WIFI_ONLY.name()));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchMode = getFetchMode();
        setContentView(LayoutRes.dream_settings_activity);
        ((FLActionBar) findViewById(Ids.action_bar)).setBackButton(true, true);
        ((TextSegmentTarget) findViewById(Ids.action_bar_title)).setText(getText(StringIds.daydream_settings_title));
        final ListView settingsList = (ListView) findViewById(Ids.settings_list);
        adapter = new DreamSettingsAdapter(this);
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(this);

        if (!launchedByFlipboard) {
            FlipboardManager.instance.recordUsageSource(UsageSource.system_settings);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chooser opens only when the display state isn't active and the row's view type is
        // not 0.
        if (!service.isDisplayStateActive() && adapter.getItemViewType(position) != 0) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            String[] labels = new String[modeLabels.length];
            for (int i = 0; i < labels.length; i++) {
                final int label = modeLabels[i];
                labels[i] = getResources().getString(label);
            }

            // The current mode's ordinal marks the checked item.
            alertDialogFragment.setItems(labels, fetchMode.ordinal());
            alertDialogFragment.setListener(new DreamFetchChoiceListener(this));
            alertDialogFragment.show(getSupportFragmentManager(), "daydream_update");
        }
    }
}
