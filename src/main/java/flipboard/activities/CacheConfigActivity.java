/*
 * Settings screen for the cache location and size. List row 1 opens a location choice and row 2 a
 * size choice; each dialog's listener receives this activity. Row 3 asks for confirmation. The
 * chosen values live in fields, and leaving the screen asks for confirmation whenever they differ
 * from the stored preferences or row 3 was used.
 */
package flipboard.activities;

import android.content.res.Resources;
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

public class CacheConfigActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    CacheConfigAdapter adapter;
    /**
     * Set when row 3 is clicked; it forces the confirmation on back even when location and size
     * still match the stored preferences.
     */
    boolean settingsChanged;
    String cacheLocation;
    String cacheSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing preferences fall back to "external" and SettingsActivity's default size, the
        // same defaults onBackPressed compares against.
        cacheLocation = prefs.getString("cache_location", "external");
        cacheSize = prefs.getString("cache_size", SettingsActivity.defaultMemoryCacheSize);

        setContentView(LayoutRes.cache_config);

        FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);

        TextSegmentTarget title = (TextSegmentTarget) findViewById(Ids.settings_title);
        title.setText(getText(StringIds.cache_settings_title));

        ListView listView = (ListView) findViewById(Ids.settings_list);
        adapter = new CacheConfigAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialogFragment alertDialog;
        // Clicks are ignored while flipboardManager reports the display state active, and
        // positions other than 1 to 3 do nothing.
        if (!service.isDisplayStateActive()) {
            switch (position) {
                case 1:
                    alertDialog = new AlertDialogFragment();
                    alertDialog.setTitle(StringIds.cache_location_title);
                    Resources resources = getResources();
                    final String[] choices = {resources.getString(StringIds.internal_storage),
                            resources.getString(StringIds.external_storage)};
                    // Only "internal" preselects the first choice; any other stored value,
                    // "external" included, preselects the second.
                    int selectedIndex = cacheLocation.equals("internal") ? 0 : 1;
                    alertDialog.setItems(choices, selectedIndex);
                    alertDialog.setListener(new StorageChoiceListener(this));
                    alertDialog.show(getSupportFragmentManager(), "cache_location");
                    break;
                case 2:
                    alertDialog = new AlertDialogFragment();
                    alertDialog.setTitle(StringIds.cache_size_title);
                    final String[] options = SettingsActivity.memoryCacheOptions;
                    // Stays -1 when the current size matches none of memoryCacheOptions, and is
                    // passed to setItems as is.
                    selectedIndex = -1;
                    for (int i = 0; i < options.length; i++) {
                        if (options[i].equals(cacheSize)) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    alertDialog.setItems(options, selectedIndex);
                    alertDialog.setListener(new CacheDirChoiceListener(this, options));
                    alertDialog.show(getSupportFragmentManager(), "cache_size");
                    break;
                case 3:
                    settingsChanged = true;
                    showConfirmDialog();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same pref keys and defaults as onCreate, so untouched values skip the dialog
        // and back behaves normally.
        boolean changed = settingsChanged || !cacheLocation.equals(prefs.getString("cache_location", "external")) ||
                !cacheSize.equals(prefs.getString("cache_size", SettingsActivity.defaultMemoryCacheSize));
        if (changed) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showConfirmDialog() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.cache_settings_title);
        dialog.setMessage(StringIds.cache_confirm_message);
        dialog.setNegativeText(StringIds.cancel_button);
        dialog.setPositiveText(StringIds.ok_button);
        // OK and Cancel answers go to CacheConfigDialogCallback, which is given this activity.
        dialog.setListener(new CacheConfigDialogCallback(this));
        dialog.show(getSupportFragmentManager(), "cache_confirmation");
    }
}
