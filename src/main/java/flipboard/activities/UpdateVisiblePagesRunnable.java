package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.gui.toc.TOCPage;
import flipboard.gui.toc.TocPagerView;
import flipboard.service.Section;

final class UpdateVisiblePagesRunnable implements Runnable {
    final TOCActivity activity;

    UpdateVisiblePagesRunnable(TOCActivity tOCActivity) {
        this.activity = tOCActivity;
    }

    @Override
    public final void run() {
        int firstVisiblePosition = -1;
        int lastVisiblePosition = -1;
        TocPagerView tocView = activity.tocView;
        if (tocView != null && tocView.getPages() != null && tocView.getCurrentIndex() < tocView.getPages().size() && tocView.getCurrentIndex() >= 0) {
            TOCPage currentPage = (TOCPage) tocView.getPages().get(tocView.getCurrentIndex());
            if (currentPage.getSections().size() > 0) {
                firstVisiblePosition = ((Section) currentPage.getSections().get(0)).getPosition();
                lastVisiblePosition = ((Section) currentPage.getSections().get(currentPage.getSections().size() - 1)).getPosition();
            }
        }

        for (final Section section: activity.service.getCurrentUser().sections) {
            if (section.needsRefresh()) {
                section.refresh();

            } else if (FlipboardApplication.sInstance.isTvModeOn() ||
                    section.getPosition() < firstVisiblePosition || section.getPosition() > lastVisiblePosition) {
                section.invalidate();
            }
        }
    }
}
