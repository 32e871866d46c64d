/*
 * Receives the first load of a subsection page for SubsectionActivity and passes each outcome to
 * the UI thread. Results go to PopulateListRunnable and errors to ErrorFinishRunnable.
 * PopulateListRunnable calls back into onItemsLoaded, which posts UpdateAdapterRunnable to fill
 * the adapter. view is the page whose loading text and spinner are updated when nothing is found.
 */
package flipboard.activities;

import android.view.View;

import flipboard.model.FeedItem;
import flipboard.model.SectionGroup;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

import java.util.List;

final class SubsectionLoadCallback implements AccountLoadListener {
    final SubsectionActivity activity;
    final View view;
    final SubsectionAdapter adapter;

    SubsectionLoadCallback(SubsectionActivity activity, View view, SubsectionAdapter adapter) {
        this.activity = activity;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(SectionGroup response) {
        FlipboardManager.instance.postToUiThread(new PopulateListRunnable(this, response));
    }

    @Override
    public final void onError(String errorMessage) {
        this.activity.service.postToUiThread(new ErrorFinishRunnable(this));
    }

    final void onItemsLoaded(List<FeedItem> items, String sectionId) {
        // The update is posted as a further UI-thread task instead of running at once.
        FlipboardManager.instance.postToUiThread(new UpdateAdapterRunnable(this, sectionId, items));
    }
}
