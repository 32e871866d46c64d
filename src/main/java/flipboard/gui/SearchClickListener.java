/*
 * Click listener that passes the clicked view to the search view's appendSuggestion.
 */
package flipboard.gui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final FLSearchView searchView;

    SearchClickListener(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onClick(View v) {
        searchView.appendSuggestion(v);
    }
}
