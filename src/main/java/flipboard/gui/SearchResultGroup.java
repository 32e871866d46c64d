/*
 * Collapsible group of search results, shown as one list row of kind 9 until it is expanded.
 * Groups sort by falling score, with ties broken by title. The title reports how many results are
 * still pending. expand moves the pending results into the adapter at the group's own position and
 * into results.
 */
package flipboard.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flipboard.app.StringIds;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemBase;
import flipboard.util.StringUtil;

public final class SearchResultGroup extends FeedItemBase implements Comparable {
    final FLSearchView searchView;
    boolean collapsed;
    List<FeedItem> pendingResults = new ArrayList<FeedItem>();
    List<FeedItem> results = new ArrayList<FeedItem>();
    String title;
    float score;
    float priority;

    @Override
    public final int compareTo(Object another) {
        SearchResultGroup other = (SearchResultGroup)another;
        // Higher score sorts first. For example, scores 0.9 and 0.5 give -1, so the 0.9 group
        // comes first.
        if (SearchResultGroup.this.score > other.score) {
            return -1;
        } else if (SearchResultGroup.this.score < other.score) {
            return 1;
        }
        return SearchResultGroup.this.title.compareTo(other.title);
    }

    public SearchResultGroup(FLSearchView view, String title, float score, float priority) {
        this.searchView = view;
        this.title = title;
        this.score = score;
        this.priority = priority;
        this.collapsed = true;
    }

    public final String getTitle() {
        return StringUtil.format(searchView.getContext().getString(StringIds.search_more_results_format), pendingResults.size());
    }

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final void expand() {
        // Runs only while collapsed is true, and clears it, so later calls do nothing.
        if (collapsed) {
            collapsed = false;
            results.remove(this);
            // The group's row is removed, and the index it returns is where the pending results
            // go, sorted by the search view's comparator, each one after the previous.
            int index = searchView.adapter.removeItem(this);
            Collections.sort(pendingResults, searchView);
            for (FeedItem item : pendingResults) {
                results.add(item);
                searchView.adapter.addItemAt(index, item);
                index++;
            }
            // After clearing, the title count reads 0, and results is sorted again as a whole.
            pendingResults.clear();
            Collections.sort(results, searchView);
        }
    }

    @Override
    public final int getKind() {
        return 9;
    }
}
