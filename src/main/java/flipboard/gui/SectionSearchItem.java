/*
 * List row of kind 13 that holds a query and, when tapped, runs a full section search for it. With
 * no network it shows an alert. With a nonblank query it marks the search view as searching and
 * removes the loading and footer rows. It then starts the search with the view's medium listener.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.model.FeedSection;
import flipboard.service.FlipSearchManager;

public final class SectionSearchItem extends FeedSection implements Comparable {
    final FLSearchView searchView;
    String query;

    @Override
    public final int compareTo(Object other) {
        // Returns 1 for any object, itself included, so it always compares as greater.
        return 1;
    }

    public SectionSearchItem(FLSearchView view) {
        this.query = null;
        this.searchView = view;
    }

    public final String getTitle() {
        return searchView.getResources().getString(StringIds.search_sections_title);
    }

    @Override
    public final int getKind() {
        return 13;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final void runSectionSearch(SectionSearchItem item) {
        if (!NetworkManager.instance.isNetworkAvailable()) {
            ToastMessage.showAlert((FlipboardActivity) searchView.getContext(), searchView.getContext().getString(StringIds.no_network_message));
        } else {
            String queryStr = item.query;
            if (FlipSearchManager.isNotBlank(queryStr)) {
                searchView.state = SearchState.SEARCHING;
                searchView.adapter.removeItem(searchView.loadingItem);
                searchView.adapter.removeItem(searchView.footerItem);
                searchView.searchService.searchFull(queryStr, searchView.mediumListener);
            } else {
                // A blank query is only logged, and nothing in the list changes.
                FLSearchView.log.debug("Error: abort sectionSearch. The query string is null.", new Object[0]);
            }
        }
    }
}
