/*
 * Thread that runs the offline sync's wait loop and calls finish in finally, so the task ends on
 * normal return, on interrupt or on any exception.
 */
package flipboard.service;

final class SyncThread extends Thread {
    final OfflineSyncTask owner;

    SyncThread(OfflineSyncTask owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.runSync();
        } catch (InterruptedException e) {
            // An interrupt is only logged.
            OfflineSyncTask.log.warn(e);
        } finally {
            owner.finish();
        }
    }
}
