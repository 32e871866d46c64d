/*
 * Holds two lookup tables that turn audio event types and playback states into small case numbers,
 * one int array per enum, indexed by each constant's ordinal.
 */
package flipboard.gui.item;

import flipboard.service.audio.AudioEventType;
import flipboard.service.audio.AudioPlaybackState;

final class AudioEventSwitchMap {
    /**
     * Sized from the enum's constants at run time, so any constant not listed keeps the default 0;
     * PLAYERSTATE_CHANGED maps to 1 and PLAYER_ERROR to 2.
     */
    static final int[] $SwitchMap$flipboard$service$audio$AudioEventType = new int[AudioEventType.values().length];
    static final int[] $SwitchMap$flipboard$service$audio$AudioPlaybackState;

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError for that entry only; it stays 0 and the other entries are still filled.
        try {
            $SwitchMap$flipboard$service$audio$AudioEventType[AudioEventType.PLAYERSTATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioEventType[AudioEventType.PLAYER_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Built after the event table, with PREPARED, STARTED, PAUSED and STOPPED mapped to 1
        // through 4.
        $SwitchMap$flipboard$service$audio$AudioPlaybackState = new int[AudioPlaybackState.values().length];
        try {
            $SwitchMap$flipboard$service$audio$AudioPlaybackState[AudioPlaybackState.PREPARED.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioPlaybackState[AudioPlaybackState.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioPlaybackState[AudioPlaybackState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioPlaybackState[AudioPlaybackState.STOPPED.ordinal()] = 4;
        } catch (NoSuchFieldError e6) {
        }
    }
}
