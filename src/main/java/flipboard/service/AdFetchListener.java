/*
 * Watches the download of an ad's chosen variant. Once the download reaches a terminal state, the
 * listener detaches itself and closes the download; other states are ignored.
 */
package flipboard.service;

import flipboard.io.DownloadData;

import flipboard.io.Download;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;

final class AdFetchListener extends DownloadListener {
    final AdRequestCallback requestCallback;

    AdFetchListener(AdRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    /**
     * Success and failure are handled alike: the listener unregisters first, and then the download
     * is closed.
     */
    @Override
    public final void onEvent(Download download, DownloadState status, DownloadData message) {
        switch (status) {
            case Timeout:
            case Failed:
            case NotFound:
            case Ready:
                download.removeListener(this);
                download.close();
                return;
            default:
                return;
        }
    }
}
