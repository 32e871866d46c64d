package flipboard.activities;

import flipboard.service.ServiceState;

final class ServiceStateSwitchMap {
    static final int[] $SwitchMap$flipboard$service$ServiceState = new int[ServiceState.values().length];

    static {
        try {
            $SwitchMap$flipboard$service$ServiceState[ServiceState.TOPLEVEL_INVALIDATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
