/*
 * A Runnable that reports each ad in the given collection as skipped; AdManager runs it after
 * leaving its lock. Elements must be AdCandidate, since they are cast on use.
 */
package flipboard.service;

import java.util.Collection;

final class AdSkipNotifier implements Runnable {
    final AdManager adManager;
    final Collection ads;

    AdSkipNotifier(AdManager adManager, Collection ads) {
        this.adManager = adManager;
        this.ads = ads;
    }

    @Override
    public final void run() {
        for (Object skippedAd : this.ads) {
            AdManager.reportEvent(
                    ((AdCandidate) skippedAd).ad.caption, AdEvent.SKIPPED,
                    ((AdCandidate) skippedAd).ad.categories);
        }
    }
}
