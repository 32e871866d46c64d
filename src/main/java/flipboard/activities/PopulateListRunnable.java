/*
 * Handles the first subsection load on the UI thread. An empty or missing item list replaces the
 * loading text with the no-subsections message and hides the spinner. Otherwise the items and the
 * response's title go to SubsectionLoadCallback.onItemsLoaded, which uses the title as the next
 * page URL.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.FeedItem;
import flipboard.model.SectionGroup;
import flipboard.service.FlipboardManager;

import java.util.List;

final class PopulateListRunnable implements Runnable {
    final SubsectionLoadCallback parent;
    final SectionGroup response;

    PopulateListRunnable(SubsectionLoadCallback parent, SectionGroup response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        List<FeedItem> items = this.response.getItems();
        if (items == null || items.isEmpty()) {
            ((TextSegmentTarget) this.parent.view.findViewById(Ids.loadingText)).setText(this.parent.activity.getString(StringIds.noSubsections));
            this.parent.view.findViewById(Ids.loading_indicator).setVisibility(View.GONE);
            return;
        }
        // For the "flipboard" fallback section, the user's "flipboard" section is touched first.
        // Both branches then pass on the same items and title.
        if (this.parent.activity.sectionInfo.fallbackName.equals("flipboard")) {
            SubsectionLoadCallback subsectionLoadCallback = this.parent;
            String str = this.response.title;
            FlipboardManager.instance.getCurrentUser().touchSection("flipboard");
            subsectionLoadCallback.onItemsLoaded(items, str);
        } else {
            this.parent.onItemsLoaded(items, this.response.title);
        }
    }
}
