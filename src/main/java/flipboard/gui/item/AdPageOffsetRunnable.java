/*
 * Deferred task that calls onToggled(true, 1) on the given AdImageItemTablet's imageView when run.
 */
package flipboard.gui.item;

final class AdPageOffsetRunnable implements Runnable {
    final AdImageItemTablet tablet;

    AdPageOffsetRunnable(final AdImageItemTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public final void run() {
        this.tablet.imageView.onToggled(true, 1);
    }
}
