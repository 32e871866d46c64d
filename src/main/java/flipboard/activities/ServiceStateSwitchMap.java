package flipboard.activities;

import flipboard.service.ServiceEvent2;

final class ServiceStateSwitchMap {
    static final int[] $SwitchMap$flipboard$service$ServiceEvent2 = new int[ServiceEvent2.values().length];

    static {
        try {
            $SwitchMap$flipboard$service$ServiceEvent2[ServiceEvent2.TOPLEVEL_INVALIDATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
