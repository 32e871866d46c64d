/*
 * Resumes a BitmapView's movie after flips go idle, but only while the view sits at flip position
 * 0 and is visible.
 */
package flipboard.gui;

final class ReanimateRunnable implements Runnable {
    final BitmapView view;

    ReanimateRunnable(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if ((view.flipPosition == 0) && (view.flipVisible)) {
            view.resumeMovie();
        }
    }
}
