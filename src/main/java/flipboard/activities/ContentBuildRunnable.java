/*
 * Builds the friends content for the tablet drawer on the UI thread once the account load returns.
 * It copies each FeedGroup in the loaded section group into a new ConfigSection and drops every
 * other item kind. It then either shows the no-content message or hands the grouped sections to
 * the content adapter.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.model.FeedGroup;
import flipboard.model.FeedItem;
import flipboard.model.ConfigSection;
import flipboard.service.ItemUtils;

import java.util.ArrayList;
import java.util.List;

final class ContentBuildRunnable implements Runnable {
    final flipboard.activities.SectionsLoadedCallback callback;
    final flipboard.model.SectionGroup result;

    ContentBuildRunnable(flipboard.activities.SectionsLoadedCallback callback, flipboard.model.SectionGroup result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        List<FeedItem> items = this.result.getItems();
        List<FeedItem> groups = new ArrayList<>();
        for (FeedItem item : items) {
            if(item instanceof FeedGroup) {
                ConfigSection group = new ConfigSection();
                group.copyFrom((FeedGroup) item);
                groups.add(group);
            }
        }

        // With no groups the spinner is hidden and the empty text is shown, and the content
        // adapter keeps whatever items setSelectedPosition gave it.
        if(groups.isEmpty()) {
            this.callback.adapter.drawerActivity.busyView.setVisibility(View.GONE);
            this.callback.adapter.drawerActivity.emptyText.setText(R.string.flap_no_content);
        } else {
            // Only the converted sections are grouped, so the grid shows magazine groupings of the
            // loaded FeedGroups.
            List itemGroups = ItemUtils.groupMagazineItems(groups);
            this.callback.adapter.drawerActivity.contentAdapter.setItems(itemGroups);
        }

    }
}
