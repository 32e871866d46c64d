/*
 * Turns search service callbacks into search view events, with itself as the first argument. Each
 * section found becomes SEARCH_ONE_RESULT, and both completion and error end with SEARCH_COMPLETE.
 */
package flipboard.gui;

import flipboard.model.FeedSection;
import flipboard.service.SearchCallback;

final class SearchResultCallback implements SearchCallback {
    final FLSearchView searchView;

    SearchResultCallback(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onItem(FeedSection section) {
        searchView.postEvent(SearchEvent.SEARCH_ONE_RESULT, this, section);
    }

    @Override
    public final void onComplete() {
        searchView.searchService.getQuery();
        searchView.postEvent(SearchEvent.SEARCH_COMPLETE, this);
    }

    @Override
    public final void onError(Throwable error) {
        // An error is logged and then reported the same way as completion.
        FLSearchView.log.debug("search error: %s", error);
        searchView.postEvent(SearchEvent.SEARCH_COMPLETE, this);
    }
}
