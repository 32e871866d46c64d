/*
 * Delayed task that calls cancelLoad, which runs the view's pending load task once.
 */
package flipboard.gui;

final class CancelLoadRunnable implements Runnable {
    final BitmapView view;

    CancelLoadRunnable(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.cancelLoad();
    }
}
