/*
 * Saves the manager's cookie store each time it is run.
 */
package flipboard.service;

final class SessionFlushTask implements Runnable {
    private final FlipboardManager service;

    SessionFlushTask(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.getCookieStore().save();
    }
}
