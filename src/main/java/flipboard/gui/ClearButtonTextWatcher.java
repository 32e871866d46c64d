/*
 * Text watcher for FLEditText that refreshes the clear icon's visibility on each text change; the
 * before and after callbacks are left empty.
 */
package flipboard.gui;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearButtonTextWatcher implements TextWatcher {
    final FLEditText editText;

    ClearButtonTextWatcher(FLEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // This runs in onTextChanged, so the icon already matches the new text when
        // afterTextChanged fires.
        this.editText.updateIconVisibility();
    }
}
