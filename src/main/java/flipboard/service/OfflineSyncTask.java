/*
 * Downloads sections for offline reading while showing a progress dialog. startSync checks the
 * network, shows the dialog, registers a connectivity listener and starts a SyncThread that calls
 * runSync. runSync queues section updates, then waits on this object's monitor until three
 * counters reach zero or the task is finished. Section listeners call syncSection, which queues
 * item downloads and a commentary fetch, and the download and commentary callbacks decrement their
 * counters and notify. finish acts once, whether reached from success, failure, cancel or the
 * thread's finally block.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.ProgressDialog;
import flipboard.io.Download;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.util.Logger;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OfflineSyncTask {
    static final Logger log = Logger.getLogger("sync");

    final FlipboardActivity activity;
    final User userSession;
    final List<Section> sections;
    final ProgressDialog progressDialog;
    Observer<NetworkManager, Boolean, Boolean> syncListener;
    /**
     * Every download queued by loadItem; the list is used to close them on finish and as the
     * progress denominator.
     */
    List<Download> fetchers;

    /**
     * Network state captured at construction. When true, the connectivity listener fails the sync
     * if wifi is lost.
     */
    boolean startedOnWifi;
    int completedItems;
    /**
     * Sections queued for update but not yet synced; ItemFetchListener holds back progress updates
     * while this is nonzero.
     */
    int pendingSections;
    int pendingCallbacks;
    int pendingItems;
    /**
     * Set only by finish; later success, failure or cancel calls then do nothing.
     */
    boolean finished;

    public OfflineSyncTask(FlipboardActivity activity, List<Section> sections) {
        this.activity = activity;
        userSession = FlipboardManager.instance.getCurrentUser();
        // The list is copied, so removing hidden sections leaves the caller's list unchanged.
        this.sections = new ArrayList<Section>(sections);
        if (this.sections.size() > 0) {
            Iterator<Section> i = this.sections.iterator();
            while (i.hasNext()) if (i.next().isHidden()) i.remove();
        }
        progressDialog = new ProgressDialog(activity, activity.getString(StringIds.offlineSyncProgress));
        progressDialog.updateProgress(0);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
        fetchers = new ArrayList<Download>();
        startedOnWifi = NetworkManager.instance.isWifi();
    }

    public final void startSync() {
        // start progress, then fetch section TOCs
        if (!NetworkManager.instance.isUsable()) {
            ToastMessage.showAlert(activity, activity.getString(StringIds.offlineNoNetwork));
        } else {
            UsageEvent event = new UsageEvent("event");
            event.putData("id", "fetchForOffline");
            event.send();
            progressDialog.show();
            // The listener is registered before the thread starts, so a connectivity change at any
            // point of the sync can fail it.
            syncListener = new SyncStateListener(this);
            NetworkManager.instance.addConnectivityListener(syncListener);
            new SyncThread(this, "sync").start();
        }
    }

    private synchronized void loadItem(String url, int priority) {
        // queue an item download at the given priority, never below 10
        if (url != null) {
            Download d = DownloadManager.instance.download(url);
            if (d != null) {
                fetchers.add(d);
                pendingItems++;
                d.addListener(new ItemFetchListener(this, Math.max(10, priority)));
            }
        }
    }

    final synchronized void syncSection(Section s) {
        // This whole method holds the lock, and loadItem raises pendingItems within it. runSync
        // therefore never sees the section counted done before its items are counted.
        pendingSections--;
        notify();
        long now = System.currentTimeMillis();
        List<String> markRead = new ArrayList<String>();
        // Priority starts at 100 - 5 × position and drops by 1 per item, with thumbnails 10 lower.
        // For example, at position 2 the third item gets 88 and its thumbnail 78; loadItem raises
        // anything below 10 to 10.
        int priority = 100 - 5 * s.getPosition();
        if (s.getItems() != null) {
            for (FeedItem2 i: s.getItems()) {
                loadItem(i.getImageUrlForSize(FlipboardApplication.sInstance.getScreenWidth(), FlipboardApplication.sInstance.getScreenHeight()), priority);
                FeedItem2 primary = i.getPrimaryItem();
                if (primary != null && primary.thumbInfo != null)
                    loadItem(primary.thumbInfo.getUrl(), priority - 10);
                priority -= 1;
                // Publisher names of items cached after the start time go into the list passed to
                // the commentary fetch.
                if (i.isCachedAfter(now)) markRead.add(i.getPublisherName());
            }
        }
        // The fetch is counted before it starts, so the decrement in SyncCallback always pairs
        // with this increment.
        pendingCallbacks++;
        FlipboardManager.instance.fetchCommentary(FlipboardManager.instance.getCurrentUser(), markRead, new SyncCallback(this));
    }

    /**
     * Runs on the sync thread and holds the lock except while inside wait.
     */
    final synchronized void runSync() throws InterruptedException {
        // Bytes transferred are sampled before and after, and the difference is passed to
        // finishSuccessfully.
        long traffic = NetworkManager.instance.getBytesTransferred();
        Observer<Section, SectionUpdateEvent, Object> sectionListener = new SectionSyncListener(this);
        FeedUpdateTask updateTask = FlipboardManager.instance.getBaseManager().createFeedUpdateTask(userSession);
        for (Section s: sections) {
            // Local sections are never updated or waited for.
            if (!s.isLocal()) {
                pendingSections++;
                updateTask.addSection(s);
                s.addObserver(sectionListener);
            }
        }
        userSession.touchLastRefresh();
        updateTask.start();
        // wait releases the lock so callbacks can change the counters. The one-second timeout
        // rechecks even if a notify is missed. Failure or cancel sets finished and ends the loop.
        while (!finished && (pendingSections > 0 || pendingItems > 0 || pendingCallbacks > 0)) {
            wait(1000);
        }
        // This is reached after failure or cancel too, but it does nothing then because finished
        // is already set.
        finishSuccessfully(NetworkManager.instance.getBytesTransferred() - traffic);
    }

    private synchronized void finishSuccessfully(long traffic) {
        if (!finished) {
            finish();
            FlipboardManager.instance.postToUiThread(new SuccessDialogRunnable(this));
        }
    }

    final synchronized void finishFailed() {
        if (!finished) {
            finish();
            FlipboardManager.instance.postToUiThread(new FailureDialogRunnable(this));
        }
    }

    final synchronized void cancel() {
        if (!finished) {
            finish();
        }
    }

    final synchronized void finish() {
        if (!finished) {
            finished = true;
            // The dialog, the connectivity listener and each queued download are released here,
            // and only once.
            activity.dismissDialogSafely(progressDialog);
            NetworkManager.instance.removeConnectivityListener(syncListener);
            for (Download f: fetchers) f.close();
        }
    }
}
