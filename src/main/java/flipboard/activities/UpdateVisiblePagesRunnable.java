/*
 * Refreshes stale sections and frees the items of sections that lie off the current TOC page.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.gui.toc.TOCPage;
import flipboard.gui.toc.TOCView;
import flipboard.service.Section;

final class UpdateVisiblePagesRunnable implements Runnable {
    final TOCActivity activity;

    UpdateVisiblePagesRunnable(TOCActivity tOCActivity) {
        this.activity = tOCActivity;
    }

    @Override
    public final void run() {
        // -1 marks that no valid page exists; then every non-stale section at position 0 or above
        // lies past the range and is flushed.
        int firstVisiblePosition = -1;
        int lastVisiblePosition = -1;
        TOCView tocView = activity.tocView;
        if (tocView != null && tocView.getPages() != null && tocView.getCurrentPage() < tocView.getPages().size() && tocView.getCurrentPage() >= 0) {
            TOCPage currentPage = (TOCPage) tocView.getPages().get(tocView.getCurrentPage());
            if (currentPage.getSections().size() > 0) {
                firstVisiblePosition = ((Section) currentPage.getSections().get(0)).getPosition();
                // The first and last sections of the page bound the visible range, for example
                // positions 4 to 7.
                lastVisiblePosition = ((Section) currentPage.getSections().get(currentPage.getSections().size() - 1)).getPosition();
            }
        }

        for (final Section section: activity.service.getCurrentUser().sections) {
            if (section.isStale()) {
                // Stale sections are refreshed even if off screen; in TV mode every section that
                // is not stale is flushed.
                section.refresh();

            } else if (FlipboardApplication.sInstance.isTvModeOn() ||
                    section.getPosition() < firstVisiblePosition || section.getPosition() > lastVisiblePosition) {
                section.flushItems();
            }
        }
    }
}
