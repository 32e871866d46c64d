/*
 * Calls refreshToc on a ShareListener's section; it is posted to the UI thread after a successful
 * share.
 */
package flipboard.model;

final class RefreshRunnable implements Runnable {
    final ShareListener owner;

    RefreshRunnable(ShareListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        owner.account.refreshToc();
    }

}
