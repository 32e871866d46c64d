/*
 * Appends a loaded page's items to the adapter, drops the loading row, and stores the response's
 * title as the next page URL.
 */
package flipboard.activities;

import flipboard.model.SectionGroup;

final class PageLoadSuccessRunnable implements Runnable {
    final PageLoadCallback parent;
    final SectionGroup response;

    PageLoadSuccessRunnable(PageLoadCallback parent, SectionGroup response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        if (this.response.getItems() != null) {
            this.parent.adapter.setItems(this.response.getItems());
            SubsectionAdapter.removeLoadingItem(this.parent.adapter);
        }
        // A null title ends paging, because onScroll needs a non-null nextPageUrl. Without items
        // the loading row stays, but this still runs.
        this.parent.adapter.nextPageUrl = this.response.title;
    }
}
