/*
 * Runs the magazine reload on the UI thread for MagazinesChangedListener.
 */
package flipboard.activities;

final class MagazinesChangedRunnable implements Runnable {

    final MagazinesChangedListener parent;

    MagazinesChangedRunnable(MagazinesChangedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ContentDrawerActivity.bindMagazines(parent.activity);
    }

}
