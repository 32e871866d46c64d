/*
 * Handles a pick in the locale list, where options holds the row labels and currentValue holds the
 * saved override. "Custom..." opens a second dialog with an EditText prefilled with currentValue,
 * and that dialog's OK is handled by LocaleCustomDialogListener. "System Provided" removes the
 * override; any other label is stored verbatim as the locale. Only the non-custom branches refresh
 * the list and set settingsChanged here.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import flipboard.gui.dialog.CustomAlertBuilder;

final class LocaleSelectListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final String[] options;
    final String currentValue;

    LocaleSelectListener(SettingsActivity settingsActivity, String[] strArr, String str) {
        this.activity = settingsActivity;
        this.options = strArr;
        this.currentValue = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.options[i];
        // The list is dismissed before branching, so the custom entry dialog replaces it rather
        // than stacking on top.
        this.activity.dismissDialogSafely(dialogInterface);
        if ("Custom...".equals(str)) {
            AlertDialog.Builder customAlertBuilder = new CustomAlertBuilder(this.activity);
            customAlertBuilder.setTitle("Enter a locale:");
            EditText editText = new EditText(this.activity);
            editText.setHint("en_US");
            // Prefilling with the saved override lets the user edit it; the hint appears only when
            // the field is empty.
            editText.setText(this.currentValue);
            customAlertBuilder.setView(editText);
            customAlertBuilder.setPositiveButton("OK", new LocaleCustomDialogListener(this, editText));
            // A null listener makes Cancel just close the dialog without touching preferences.
            customAlertBuilder.setNegativeButton("Cancel", null);
            this.activity.showDialogSafely(customAlertBuilder.create());
        } else {
            if ("System Provided".equals(str)) {
                this.activity.prefs.edit().remove("locale_override").commit();
            } else {
                // The label text itself becomes the stored locale, so list labels must be valid
                // locale strings.
                this.activity.prefs.edit().putString("locale_override", str).commit();
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.settingsChanged = true;
        }
    }
}
