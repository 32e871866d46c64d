package flipboard.activities;

import flipboard.service.ServiceEvent2;

final class ContentDrawerEventSwitchMap {
    static final int[] $SwitchMap$flipboard$service$ServiceEvent2 = new int[ServiceEvent2.values().length];

    static {
        try {
            $SwitchMap$flipboard$service$ServiceEvent2[ServiceEvent2.TOPLEVEL_INVALIDATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ServiceEvent2[ServiceEvent2.SECTIONS_INVALIDATED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ServiceEvent2[ServiceEvent2.SECTIONS_RESET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ServiceEvent2[ServiceEvent2.FLIPBOARD_ACCOUNT_UPDATED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ServiceEvent2[ServiceEvent2.FLIPBOARD_ACCOUNT_LOGGED_IN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
