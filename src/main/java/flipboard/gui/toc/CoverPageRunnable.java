/*
 * Runnable that calls reload on the given CoverPage when it is run.
 */
package flipboard.gui.toc;

final class CoverPageRunnable implements Runnable {
    final CoverPage page;
    CoverPageRunnable(CoverPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.reload();
    }
}
