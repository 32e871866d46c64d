/*
 * Maps SyncEvent ordinals to case numbers for a switch over the event: MUTED_AUTHORS_CHANGED is
 * case 1 and every other constant is 0.
 */
package flipboard.activities;

import flipboard.service.SyncEvent;

final class MutedAuthorsSwitchMap {
    static final int[] $SwitchMap$flipboard$service$SyncEvent = new int[SyncEvent.values().length];

    static {
        try {
            $SwitchMap$flipboard$service$SyncEvent[SyncEvent.MUTED_AUTHORS_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
