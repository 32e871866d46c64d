/*
 * Applies a font size picked in dialog 105. The chosen option's value is stored, the size is
 * applied app-wide, and the settings list gets a new adapter so its rows are rebuilt at the new
 * size. The dialog is dismissed last.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;

final class FontSizeListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    FontSizeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Stores the value from fontSizeOptions, not the row index; ChoicePreference maps that
        // value back to an index for its subtitle.
        this.activity.prefs.edit().putInt("font_size", this.activity.fontSizeOptions[i]).commit();
        FlipboardApplication.sInstance.applyFontSize();
        // rebuild the list so its rows pick up the new font size
        this.activity.adapter = new SettingsAdapter(this.activity, (byte) 0);
        ListView listView = (ListView) this.activity.findViewById(Ids.settings_list);
        listView.setAdapter(this.activity.adapter);
        // A fresh adapter needs the click listener attached again so that rows stay selectable.
        listView.setOnItemClickListener(this.activity);
        this.activity.dismissDialogSafely(dialogInterface);
    }
}
