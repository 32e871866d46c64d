/*
 * Receives the outcome of the magazine form: a saved magazine, which may be null, or the view that
 * triggered the cancel.
 */
package flipboard.activities;

import android.view.View;

import flipboard.model.MagazineItem;

public interface MagazineSaveListener {
    void onMagazineSaved(MagazineItem magazineItem);

    void onCreateMagazineCanceled(View view);
}
