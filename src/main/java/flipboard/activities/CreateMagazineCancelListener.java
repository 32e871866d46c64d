/*
 * Cancels magazine creation on click. It hides the soft keyboard from whichever view holds focus
 * in the clicked view's activity, then notifies the fragment's listener. The view's context must
 * be an Activity, and the fragment's listener must be set, or the call throws.
 */
package flipboard.activities;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CreateMagazineCancelListener implements View.OnClickListener {

    final CreateMagazineFragment fragment;


    CreateMagazineCancelListener(CreateMagazineFragment createMagazineFragment) {

        fragment = createMagazineFragment;

    }

    public final void onClick(View v) {
        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService("input_method");
        View currentFocus = ((Activity) v.getContext()).getCurrentFocus();
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        this.fragment.listener.onCreateMagazineCanceled(v);
    }

}
