/*
 * Calls the search view's onSearchClicked each time the watched view gains focus; losing focus
 * does nothing.
 */
package flipboard.gui;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final FLSearchView searchView;

    SearchFocusListener(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            searchView.onSearchClicked();
        }

    }
}
