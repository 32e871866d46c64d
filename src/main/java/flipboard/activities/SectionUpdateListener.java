/*
 * Waits for the detail activity's section to finish updating, then shows the requested item. After
 * each update it detaches itself and looks up currentItemId. It then posts a detail view, a
 * further refresh with itself re-attached, or the no-content view. Progress events turn on the
 * loading indicator.
 */
package flipboard.activities;

import flipboard.service.SectionUpdateEvent;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class SectionUpdateListener implements Observer {

    int loadCount;

    final DetailActivity activity;

    SectionUpdateListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object opaque, Object arg) {
        switch ((SectionUpdateEvent) opaque) {
            case END_UPDATE:
                loadCount++;
                // Detaching first means each refresh is observed once; the retry path below
                // re-attaches before posting the refresh.
                activity.section.removeObserver(this);
                activity.fetchNewSection = false;
                if (activity.section.hasLoadedItems()) {
                    // currentItem is replaced only when the section has items; with none loaded,
                    // it keeps its earlier value for the check below.
                    activity.currentItem = activity.section.findItem(activity.currentItemId);
                    if (activity.currentItem != null) {
                        if (!activity.isFinishing()) {
                            activity.service.postToUiThread(new ShowDetailRunnable(this));
                        }
                    }
                } else {
                    Logger.mainLogger.debug("Section has no items in detailview", new Object[0]);
                }
                if (activity.currentItem == null) {
                    // keep fetching until the item turns up, at most 40 times
                    if (activity.section.hasLoadedItems() && loadCount < 40 && !activity.section.isEndOfFeed()) {
                        activity.fetchNewSection = true;
                        activity.section.addObserver(this);
                        activity.service.postDelayed(50, new RefreshSectionRunnable(this));
                        break;
                    }
                    Logger.mainLogger.debug("DetailView is null after section load, showing no-content view instead",
                            new Object[0]);
                    if (!activity.isFinishing()) {
                        activity.service.postToUiThread(new ShowNoContentRunnable(this));
                    }
                }
                break;
            case IN_PROGRESS:
                activity.service.postToUiThread(new SetLoadingRunnable(this, arg));
        }
    }
}
