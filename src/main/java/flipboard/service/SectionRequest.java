package flipboard.service;

import android.os.Bundle;

/** One section of a FeedUpdateTask: its page key, extras, item callback and progress. */
final class SectionRequest {
    final Section section;
    final String pageKey;
    final Bundle extras;
    final boolean onDemand;
    final ItemCallback callback;
    int itemReceivedCount;
    long durationMs;

    SectionRequest(Section section, String pageKey, Bundle extras, boolean onDemand) {
        this.section = section;
        this.pageKey = pageKey;
        this.extras = extras;
        this.onDemand = onDemand;
        this.callback = section.createItemCallback();
    }
}
