/*
 * Runnable that calls updateMessage(false) on the owning view's no-content view.
 */
package flipboard.gui.section;

final class LoadingHideRunnable implements Runnable {
    final EmptySectionView owner;

    LoadingHideRunnable(EmptySectionView loadingEmptySectionView) {
        owner = loadingEmptySectionView;
    }

    @Override
    public final void run() {
        owner.noContentView.updateMessage(false);
    }
}
