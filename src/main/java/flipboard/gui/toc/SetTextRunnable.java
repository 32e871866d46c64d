/*
 * When run, sets the cover page's headline view to the text captured at construction, so it must
 * run on the UI thread.
 */
package flipboard.gui.toc;

final class SetTextRunnable implements Runnable {
    final TOCCoverPage coverPage;

    final String text;

    SetTextRunnable(TOCCoverPage page, String text) {
        coverPage = page;
        this.text = text;
    }

    @Override
    public final void run() {
        coverPage.headlineView.setText(text);
    }
}
