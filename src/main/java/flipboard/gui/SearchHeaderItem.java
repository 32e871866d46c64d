/*
 * Feed item of kind 12 that keeps a reference to its search view and no other data.
 */
package flipboard.gui;

import flipboard.model.FeedItemBase;

final class SearchHeaderItem extends FeedItemBase {

    final FLSearchView searchView;

    SearchHeaderItem(FLSearchView view) {
        searchView = view;
    }

    @Override
    public final int getKind() {
        return 12;
    }
}
