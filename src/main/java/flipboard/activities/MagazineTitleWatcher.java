/*
 * Enables the fragment's save button only while the title field is non-empty, checking after each
 * edit; whitespace counts as text, so a title made of a single space still enables saving.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class MagazineTitleWatcher implements TextWatcher {

    final CreateMagazineFragment fragment;


    MagazineTitleWatcher(CreateMagazineFragment createMagazineFragment) {

        fragment = createMagazineFragment;

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    final public void afterTextChanged(Editable s) {
        this.fragment.saveButton.setEnabled(this.fragment.titleEdit.getText().length() > 0);
    }
}
