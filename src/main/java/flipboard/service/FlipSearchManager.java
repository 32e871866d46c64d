/*
 * Runs searches for the current user. searchMedium and searchFull record the query and scope and
 * pass the work to the base manager, while search matches locally against the user's "flipboard"
 * profile, sections and magazines. The local suggestion list is built on the first search call and
 * reused afterwards, so later changes to sections or magazines do not show up. Matching is a
 * case-insensitive substring search, and at most three distinct results are returned synchronously
 * through the callback.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.MagazineItem;
import flipboard.model.ServiceConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FlipSearchManager {
    final int limit = 1;
    FlipboardActivity activity;
    /**
     * The last query and scope set by searchMedium or searchFull; search does not change them.
     */
    String query;
    SearchScope scope;
    private List<SearchSuggestion> suggestions;

    public FlipSearchManager(FlipboardActivity activity) {
        this.activity = activity;
    }

    public final String getQuery() {
        return this.query;
    }

    public final SearchScope getScope() {
        return this.scope;
    }

    /**
     * Always returns true; results arrive through the callback from the base manager.
     */
    public final boolean searchMedium(String q, SearchCallback callback) {
        this.query = q;
        this.scope = SearchScope.Medium;
        FlipboardManager.instance.getBaseManager().searchPage(FlipboardManager.instance.getCurrentUser(), q, callback);
        return true;
    }

    public final boolean searchFull(String q, SearchCallback callback) {
        this.query = q;
        this.scope = SearchScope.FULL;
        FlipboardManager.instance.getBaseManager().search(FlipboardManager.instance.getCurrentUser(), q, callback);
        return true;
    }

    public final void search(String q, SearchResultCallback callback) {
        ServiceConfig serviceConfig;
        Map<String, ServiceConfig> map = FlipboardManager.instance.getServiceMap();
        // On first use, puts a "flipsearch" entry into the map that getServiceMap returns.
        if (!map.containsKey("flipsearch")) {
            serviceConfig = new ServiceConfig();
            serviceConfig.fallbackName = "flipsearch";
            serviceConfig.accentColor = "v1/social/sectionList";
            map.put("flipsearch", serviceConfig);
        }
        // Built once and cached. List order sets result priority: the "flipboard" profile first,
        // then sections, then magazines.
        if (this.suggestions == null) {
            this.suggestions = new ArrayList<SearchSuggestion>();
            if (!FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount()) {
                Account account = FlipboardManager.instance.getCurrentUser().findAccountByName("flipboard");
                // Added only when the profile section has a remote id, which becomes the
                // suggestion's remoteId.
                if (account.getDescriptor().profileSection != null && account.getDescriptor().profileSection.remoteId != null) {
                    this.suggestions.add(new SearchSuggestion(this, account));
                }
            }
            List<Section> sections = FlipboardManager.instance.getCurrentUser().sections;
            if (sections != null) {
                for (Section section : sections) {
                    if (section.getSectionKey() != null) {
                        this.suggestions.add(new SearchSuggestion(this, section));
                    }
                }
            }
            List<MagazineItem> magazines = FlipboardManager.instance.getCurrentUser().getMagazines();
            if (magazines != null) {
                for (MagazineItem magazine : magazines) {
                    if (magazine.remoteId != null) {
                        this.suggestions.add(new SearchSuggestion(this, magazine));
                    }
                }
            }
        }
        List<FeedItem> feedItemResults = new ArrayList<FeedItem>();
        HashSet<String> searchResultUrls = new HashSet<String>();
        Iterator<SearchSuggestion> it = this.suggestions.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SearchSuggestion suggestion = it.next();
            // Skips entries that have no remoteId, do not match, or share a remoteId already
            // taken, so two sources for one section yield one result.
            if (suggestion.remoteId == null || !suggestion.matches(q) || searchResultUrls.contains(suggestion.remoteId)) {
                continue;
            } else {
                feedItemResults.add(suggestion);
                searchResultUrls.add(String.valueOf(suggestion.remoteId));
                // Stops at three results. Example: five matching suggestions yield the first three
                // in list order.
                if (feedItemResults.size() == 3) {
                    break;
                }
            }
        }

        // searchResultUrls holds the remote ids of the returned items.
        callback.onSearchResults(feedItemResults, searchResultUrls);
    }

    /**
     * True only for a string with at least one non-whitespace character; null, "" and "  " all
     * give false.
     */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
