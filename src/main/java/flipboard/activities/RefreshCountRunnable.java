/*
 * Recomputes the fragment's text from its current view, on whatever thread runs this.
 */
package flipboard.activities;

final class RefreshCountRunnable implements Runnable {

    final ComposeFragment composeFragment;

    RefreshCountRunnable(ComposeFragment composeFragment) {
        this.composeFragment = composeFragment;
    }

    @Override
    public final void run() {
        composeFragment.refreshTextAsync(composeFragment.getView());
    }

}
