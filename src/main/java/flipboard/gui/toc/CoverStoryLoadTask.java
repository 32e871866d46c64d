/*
 * When run, copies the tablet page's summaryText into its title view; the text is read at run
 * time, not when the task is created.
 */
package flipboard.gui.toc;

final class CoverStoryLoadTask implements Runnable {
    final TOCCoverStoryPageTablet tablet;

    CoverStoryLoadTask(TOCCoverStoryPageTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public final void run() {
        tablet.titleView.setText(tablet.summaryText);
    }
}
