/*
 * Handles the server's reply to an ad query started by AdManager.requestAd. The reply is stored as
 * currentAd only if this callback is still the pending request and no ad is held; otherwise a
 * returned ad is reported as unplaced. Once an ad is stored, observers receive AD_RECEIVED and the
 * download of the chosen variant starts.
 */
package flipboard.service;

import android.graphics.Point;

import flipboard.io.Download;
import flipboard.io.DownloadManager;
import flipboard.model.PhotoSet;

final class AdRequestCallback implements ResultCallback2 {
    final AdManager adManager;

    AdRequestCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * The pendingRequest check runs once without the lock, to skip reading the display size for
     * outdated replies. It runs again under the lock, because release or requestAd may have
     * replaced the request in the meantime.
     */
    @Override
    public final void onResult(Object rv) {
        PhotoSet candidateAd = (PhotoSet) rv;
        boolean sendAdReceived = false;
        AdCandidate cashedAdCandidate = null;
        if (this == this.adManager.pendingRequest) {
            Point size = AdManager.getDisplaySize();
            synchronized (this.adManager) {
                if (this == this.adManager.pendingRequest) {
                    this.adManager.pendingRequest = null;
                    if (candidateAd != null && this.adManager.currentAd == null) {
                        // Stamped with the acceptance time before the ad becomes visible to other
                        // threads.
                        candidateAd.setCachedAt(System.currentTimeMillis());
                        AdCandidate newAd = new AdCandidate(candidateAd,
                                candidateAd.pickVariant(size.x, size.y));

                        sendAdReceived = true;
                        this.adManager.currentAd = newAd;
                        cashedAdCandidate = newAd;
                    }
                }
            }
        }
        // Observers are notified outside the lock.
        if (sendAdReceived) {
            this.adManager.notifyObservers(AdCallbackEvent.AD_RECEIVED, candidateAd);
        } else if (candidateAd != null) {
            AdManager.reportEvent(candidateAd.caption, AdEvent.UNPLACED, candidateAd.categories);
        }
        if (cashedAdCandidate != null && cashedAdCandidate.adView != null) {
            Download asset =
                    DownloadManager.instance.download(cashedAdCandidate.adView.name);
            asset.addListener(new AdFetchListener(this));
        }
    }

    @Override
    public final void onError(String errorMessage) {
        AdManager.log.error("QUERY FAIL %s", errorMessage);
    }
}
