/*
 * Worker loop that takes Download items from the DownloadManager's shared queue and fetches them
 * until the manager is paused. It takes the queue's first item only when that item's priority
 * reaches a threshold and, for wifi-only workers, wifi is up; otherwise it waits on the queue
 * lock. After each fetch, the worker's next idle pass claims a trim: it sets the shared
 * initialized flag, then on the following turn trims the cache if totalSize exceeds maxSize. An
 * interrupt ends the thread.
 */
package flipboard.io;

import android.os.Process;

import flipboard.util.Logger;

final class DownloadWorker extends Thread {
    final DownloadManager cache;
    final boolean wifiPriority;
    final boolean wifiRequired;

    DownloadWorker(DownloadManager dm, String name, boolean wifiPriority, boolean wifiRequired) {
        super(name);
        this.cache = dm;
        this.wifiPriority = wifiPriority;
        this.wifiRequired = wifiRequired;
    }

    @Override
    public final void run() {
        int minimumPriority;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        boolean checkTrim = true;
        boolean checkEvict = false;
        // paused is read only here, so a worker finishes its current fetch or wait before it
        // stops.
        while (!this.cache.paused) {
            try {
                // Example: a wifiPriority worker on wifi accepts an item of priority 10 (threshold
                // 0), while on mobile it needs at least 25.
                if (!this.wifiPriority || !NetworkManager.instance.isWifi()) {
                    minimumPriority = 25;
                } else {
                    minimumPriority = 0;
                }
                if (checkEvict) {
                    if (this.cache.totalSize > this.cache.maxSize) {
                        this.cache.trimToSize();
                    }
                    this.cache.initialized = false;
                    checkEvict = false;
                    checkTrim = false;
                }
                Download next;
                synchronized (this.cache.queue) {
                    if (this.cache.queue.isEmpty() || this.cache.queue.first().getPriority() < minimumPriority || (this.wifiRequired && !NetworkManager.instance.isWifi())) {
                        // The trim is claimed inside the queue lock, so only one worker can switch
                        // initialized from false to true.
                        if (!checkTrim || this.cache.initialized) {
                            // evictionCount is raised for the time this worker waits and lowered
                            // afterwards.
                            this.cache.evictionCount++;
                            // A one-second wait comes first, then an unbounded wait if still
                            // nothing qualifies; the unbounded wait ends only on a notify or an
                            // interrupt.
                            this.cache.queue.wait(1000);
                            if (!this.cache.queue.isEmpty()) {
                                if (this.cache.queue.first().getPriority() < minimumPriority) {
                                    DownloadManager.log.debug("%s: sleeping, no downloads", Thread.currentThread().getName());
                                    this.cache.queue.wait();
                                } else if (this.wifiRequired && !NetworkManager.instance.isWifi()) {
                                    DownloadManager.log.debug("%s: sleeping, wifi required for download", Thread.currentThread().getName());
                                    this.cache.queue.wait();
                                }
                            } else {
                                DownloadManager.log.debug("%s: sleeping, queue is empty", Thread.currentThread().getName());
                                this.cache.queue.wait();
                            }
                            this.cache.evictionCount--;
                        } else {
                            this.cache.initialized = true;
                            checkEvict = true;
                        }
                        // Loops back to recheck paused and the queue from the top.
                        continue;
                    } else {
                        next = this.cache.queue.first();
                        this.cache.queue.remove(next);
                    }
                }
                // An item already in the Ready state or a later one is skipped instead of being
                // fetched again.
                synchronized (next) {
                    if (next.getState().ordinal() >= DownloadState.Ready.ordinal()) {
                        continue;
                    }
                }
                DownloadManager.fetch(this.cache, next);
                // Arms the next idle pass to claim a trim.
                checkTrim = true;
            } catch (InterruptedException e) {
                Logger.mainLogger.warn((Throwable) e);
                return;
            }
        }
    }
}
