/*
 * Connectivity observer that resumes the download cache with the wifi flag when the network
 * becomes usable, and pauses it otherwise.
 */
package flipboard.io;

import flipboard.util.Observer;

final class NetworkStateListener implements Observer {
    final DownloadManager cache;

    NetworkStateListener(DownloadManager dm) {
        this.cache = dm;
    }

    @Override
	public final void onEvent(Object notifier, Object available, Object wifi) {
        if (((Boolean) available).booleanValue()) {
            this.cache.resume(((Boolean) wifi).booleanValue());
        } else {
            this.cache.pause();
        }
    }
}
