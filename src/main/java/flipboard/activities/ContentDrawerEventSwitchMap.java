/*
 * Maps each ContentDrawerEvent constant's ordinal to a small case number, so a switch over the
 * event can index this table. Each entry is filled in its own try block, so a constant missing at
 * run time leaves its slot at zero instead of failing class initialization.
 */
package flipboard.activities;

import flipboard.service.ContentDrawerEvent;

final class ContentDrawerEventSwitchMap {
    /**
     * Sized to the enum's constant count, so any constant not listed below maps to 0.
     */
    static final int[] $SwitchMap$flipboard$service$ContentDrawerEvent = new int[ContentDrawerEvent.values().length];

    static {
        try {
            $SwitchMap$flipboard$service$ContentDrawerEvent[ContentDrawerEvent.TOPLEVEL_INVALIDATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ContentDrawerEvent[ContentDrawerEvent.SECTIONS_INVALIDATED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ContentDrawerEvent[ContentDrawerEvent.SECTIONS_RESET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ContentDrawerEvent[ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ContentDrawerEvent[ContentDrawerEvent.FLIPBOARD_ACCOUNT_LOGGED_IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
