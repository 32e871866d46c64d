/*
 * OK handler for the custom locale dialog opened by LocaleSelectListener. It stores the typed
 * locale with spaces stripped, or removes the override when nothing remains. It then writes the
 * cleaned text back, dismisses the dialog, refreshes the list and flags that settings changed.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class LocaleCustomDialogListener implements DialogInterface.OnClickListener {
    final LocaleSelectListener parent;
    final EditText input;

    LocaleCustomDialogListener(LocaleSelectListener localeSelectListener, EditText editText) {
        this.parent = localeSelectListener;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String replace = this.input.getText().toString().replace(" ", "");
        // An empty entry removes "locale_override" rather than storing an empty string, leaving
        // the same state as picking "System Provided".
        if (replace.length() == 0) {
            this.parent.activity.prefs.edit().remove("locale_override").commit();
        } else {
            // The text is not checked, so any string without spaces, such as "en_US", is saved as
            // is.
            this.parent.activity.prefs.edit().putString("locale_override", replace).commit();
        }
        this.input.setText(replace);
        this.parent.activity.dismissDialogSafely(dialogInterface);
        this.parent.activity.adapter.notifyDataSetChanged();
        // The custom path sets this flag only here, after OK, so Cancel leaves settings unchanged.
        this.parent.activity.settingsChanged = true;
    }
}
