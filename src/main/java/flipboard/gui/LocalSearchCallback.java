package flipboard.gui;

import java.util.HashSet;
import java.util.List;

import flipboard.model.FeedItem;
import flipboard.service.LocalSearchListener;

final class LocalSearchCallback implements LocalSearchListener {
    final FLSearchView searchView;

    LocalSearchCallback(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onLocalSearchComplete(List<FeedItem> results, HashSet<String> sectionIds) {
        searchView.postEvent(SearchEvent.LOCAL_SEARCH_COMPLETE, this, results, sectionIds);
    }
}
