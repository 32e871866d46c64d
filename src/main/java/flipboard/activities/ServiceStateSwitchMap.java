/*
 * Lookup table from ContentDrawerEvent ordinal to a case number. TOPLEVEL_INVALIDATED maps to 1
 * and every other event to 0.
 */
package flipboard.activities;

import flipboard.service.ContentDrawerEvent;

final class ServiceStateSwitchMap {
    static final int[] $SwitchMap$flipboard$service$ContentDrawerEvent = new int[ContentDrawerEvent.values().length];

    static {
        try {
            // If the constant is absent at run time, the error is caught and its entry stays 0.
            $SwitchMap$flipboard$service$ContentDrawerEvent[ContentDrawerEvent.TOPLEVEL_INVALIDATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
