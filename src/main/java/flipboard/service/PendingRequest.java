/*
 * Holds one queued action against a section, with its callback, extras and retry bookkeeping.
 */
package flipboard.service;

import android.os.Bundle;

final class PendingRequest {
    final Section source;
    final String action;
    final ItemCallback callback;
    final Bundle extras;
    final boolean ready;
    int retryCount;
    long startTime;

    PendingRequest(Section section, String action, Bundle extras, ItemCallback callback) {
        this.source = section;
        this.action = action;
        this.callback = callback;
        this.extras = extras;
        // Taken once at construction, so it reflects whether the section had items then and does
        // not follow later loads.
        this.ready = section.hasLoadedItems();
    }

    @Override
    public final String toString() {
        // Describes the request by its section's active id.
        return this.source.getActiveId();
    }
}
