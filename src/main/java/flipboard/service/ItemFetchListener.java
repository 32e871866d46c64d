/*
 * Tracks one item download of an offline sync. Once the download leaves the scheduled and loading
 * states, whatever the outcome, it stops listening and, under the task's lock, moves one item from
 * pending to completed. It then updates progress and wakes the waiting sync thread.
 */
package flipboard.service;

import flipboard.io.DownloadData;

import flipboard.io.Download;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;

final class ItemFetchListener extends DownloadListener {
    final OfflineSyncTask owner;

    ItemFetchListener(OfflineSyncTask owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    public final void onEvent(Download d, DownloadState s, DownloadData args) {
        switch (s) {
        case Scheduled:
        case Loading:
            break;
        default:
            d.removeListener(this);
            synchronized (owner) {
                owner.pendingItems--;
                owner.completedItems++;
                if (owner.pendingSections == 0) {
                    // only update progress if tocs have finished
                    int progress = (int) (100 * owner.completedItems / (double)owner.fetchers.size());
                    // The percentage divides completed items by all downloads queued so far. For
                    // example, 3 done out of 12 queued gives 25.
                    owner.progressDialog.updateProgress(progress);
                }
                // notify wakes the wait in runSync so it rechecks the pending counters.
                owner.notify();
            }
        }
    }
}
