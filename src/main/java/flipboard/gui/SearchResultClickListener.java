/*
 * Handles taps on search results according to the tapped item's kind. Kind 7 opens the section, 9
 * expands a result group in place, and 13 starts a section search; other kinds are ignored.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.service.Section;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final FLSearchView searchView;

    SearchResultClickListener(FLSearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FeedItem item = (FeedItem) adapterView.getAdapter().getItem(position);
        switch (item.getKind()) {
        case 7:
            FeedSection section = (FeedSection) item;
            // Logs the search exit with the tapped position. It then opens the section, with
            // extras that mark search as the source and the last query as the origin.
            Section fbSection = Section.fromFeedItem(item);
            searchView.logSearchExit(section, position, true);
            Bundle extras = new Bundle();
            extras.putString("source", "search");
            extras.putString("originSectionIdentifier", searchView.lastQuery);
            searchView.activity.openSection(fbSection, extras);
            break;
        case 9:
            // expand into results
            ((SearchResultGroup) item).expand();
            break;
        case 13:
            SectionSearchItem ssi = (SectionSearchItem) item;
            // A null or empty query shows an alert instead. Otherwise the search row is replaced
            // by the footer row and the list is refreshed.
            if (ssi.query != null && ssi.query.length() != 0) {
                // runSectionSearch reads the query from the item passed in, here the item itself.
                ssi.runSectionSearch(ssi);
                searchView.adapter.removeItem(item);
                searchView.adapter.addItem(searchView.footerItem);
                searchView.adapter.notifyDataSetChanged();
            } else {
                ToastMessage.showAlert(searchView.activity, "Search query string is empty. Abort search");
             }
            break;
        }
    }
}
