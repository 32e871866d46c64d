/*
 * Implements all three TextWatcher callbacks as empty methods, so attaching it reacts to no edit;
 * the fragment reference is only stored.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {

    final CreateMagazineFragment fragment;


    EmptyTextWatcher(CreateMagazineFragment fragment) {

        this.fragment = fragment;

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
    }
}
