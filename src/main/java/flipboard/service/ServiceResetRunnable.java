/*
 * Refetches popular searches and then resets the manager without a result callback, in that order.
 */
package flipboard.service;

final class ServiceResetRunnable implements Runnable {
    private final FlipboardManager service;

    ServiceResetRunnable(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.fetchPopularSearches();
        this.service.resetService((ResultCallback) null);
    }
}
