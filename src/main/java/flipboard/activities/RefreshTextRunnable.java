/*
 * Redraws the fragment's link preview after its link URL has been shortened.
 */
package flipboard.activities;

final class RefreshTextRunnable implements Runnable {

    final UrlShortenCallback callback;

    RefreshTextRunnable(UrlShortenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.composeFragment.updateLinkPreview(callback.composeFragment.getView());
    }

}
