/*
 * Runnable that passes true to the same no-content updateMessage call that LoadingHideRunnable
 * makes.
 */
package flipboard.gui.section;

final class LoadingShowRunnable implements Runnable {
    final EmptySectionView owner;

    LoadingShowRunnable(EmptySectionView loadingEmptySectionView) {
        owner = loadingEmptySectionView;
    }

    @Override
    public final void run() {
        owner.noContentView.updateMessage(true);
    }
}
