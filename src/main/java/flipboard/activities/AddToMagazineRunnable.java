/*
 * Runnable that, when run, calls addToMagazine on the share fragment held by the given
 * magazine-creation callback.
 */
package flipboard.activities;

class AddToMagazineRunnable implements Runnable {
    final MagazineCreateCallback callback;

    AddToMagazineRunnable(MagazineCreateCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.addToMagazine();
    }
}
