/*
 * Receives up to three local search matches, together with those items' remote ids.
 */
package flipboard.service;

import flipboard.model.FeedItem;

import java.util.HashSet;
import java.util.List;

public interface SearchResultCallback {
    void onSearchResults(List<FeedItem> searchResults, HashSet<String> searchResultUrls);
}
