/*
 * Forwards any click on the view it is attached to straight to the fragment's saveMagazine.
 */
package flipboard.activities;

import android.view.View;

final class CreateMagazineSaveListener
        implements View.OnClickListener {

    final CreateMagazineFragment fragment;

    CreateMagazineSaveListener(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        this.fragment.saveMagazine();
    }

}
