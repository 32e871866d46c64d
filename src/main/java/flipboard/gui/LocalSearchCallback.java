/*
 * Forwards local search results and the section id set to the search view as a
 * LOCAL_SEARCH_COMPLETE event, with itself as the first argument.
 */
package flipboard.gui;

import java.util.HashSet;
import java.util.List;

import flipboard.model.FeedItem;

final class LocalSearchCallback implements flipboard.service.SearchResultCallback {
    final FLSearchView searchView;

    LocalSearchCallback(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onSearchResults(List<FeedItem> results, HashSet<String> sectionIds) {
        searchView.postEvent(SearchEvent.LOCAL_SEARCH_COMPLETE, this, results, sectionIds);
    }
}
