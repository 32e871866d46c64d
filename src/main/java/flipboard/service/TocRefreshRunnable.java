/*
 * Runnable that shows the franchise lightbox on the TOC activity it was built with, each time it
 * is run.
 */
package flipboard.service;

import flipboard.activities.TOCActivity;

final class TocRefreshRunnable implements Runnable {
    private final FlipboardManager service;
    private final TOCActivity activity;

    TocRefreshRunnable(FlipboardManager service, TOCActivity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showFranchiseLightbox();
    }
}
