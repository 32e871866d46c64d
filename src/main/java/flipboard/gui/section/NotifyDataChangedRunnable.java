/*
 * Runnable that refreshes the contributors list after a removal, reaching the fragment's current
 * adapter through the callback, confirmation, listener and adapter chain.
 */
package flipboard.gui.section;

final class NotifyDataChangedRunnable implements Runnable {
    final RemoveContributorCallback callback;

    NotifyDataChangedRunnable(RemoveContributorCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.parent.parent.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
