/*
 * Receives streamed search results: onItem for each section found, then onComplete, or onError on
 * failure.
 */
package flipboard.service;

import flipboard.model.FeedSection;

public interface SearchCallback {
    void onItem(FeedSection section);
    void onError(Throwable throwable);
    void onComplete();
}
