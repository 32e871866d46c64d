/*
 * When the user starts a touch scroll of the result list, it takes focus from the search input and
 * hides the soft keyboard. Other scroll states and all scroll positions are ignored.
 */
package flipboard.gui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {
    final FLSearchView searchView;

    SearchScrollListener(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            searchView.searchInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the input's window token, so it targets the keyboard attached to that
            // input's window.
            imm.hideSoftInputFromWindow(searchView.searchInput.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
