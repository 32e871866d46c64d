/*
 * Pairs a fetched ad with the variant picked for the screen size; adView may be null.
 */
package flipboard.service;

import flipboard.model.PhotoSet;
import flipboard.model.TopicGroup;

public final class AdCandidate {
    public final PhotoSet ad;
    public final TopicGroup adView;

    public AdCandidate(PhotoSet ad, TopicGroup adView) {
        this.ad = ad;
        this.adView = adView;
    }
}
