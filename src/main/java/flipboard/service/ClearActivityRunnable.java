/*
 * Runnable that asks the service to clear its activity, passing null.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;

final class ClearActivityRunnable implements Runnable {
    final FlipboardManager service;

    ClearActivityRunnable(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // The cast picks the clearActivity overload that takes a FlipboardActivity.
        this.service.clearActivity((FlipboardActivity) null);
    }
}
