/*
 * Fills a subsection adapter on the UI thread. It stores sectionId as the next page URL, appends
 * the loaded items through setItems, which requires the UI thread, and refreshes the list.
 */
package flipboard.activities;

import java.util.List;

final class UpdateAdapterRunnable implements Runnable {
    final SubsectionLoadCallback parent;
    final String sectionId;
    final List newItems;

    UpdateAdapterRunnable(SubsectionLoadCallback parent, String str, List list) {
        this.parent = parent;
        this.sectionId = str;
        this.newItems = list;
    }

    @Override
    public final void run() {
        this.parent.adapter.nextPageUrl = this.sectionId;
        this.parent.adapter.setItems(this.newItems);
        this.parent.adapter.notifyDataSetChanged();
    }
}
