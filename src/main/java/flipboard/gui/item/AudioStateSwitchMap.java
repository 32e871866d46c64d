/*
 * Maps audio player states to case numbers by ordinal: PLAYING to 1, NOT_PLAYING to 2, BUFFERING
 * to 3, and any other constant to 0.
 */
package flipboard.gui.item;

import flipboard.service.audio.AudioPlayerState;

final class AudioStateSwitchMap {
    static final int[] $SwitchMap$flipboard$service$audio$AudioPlayerState = new int[AudioPlayerState.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is swallowed so the remaining entries
        // are still set.
        try {
            $SwitchMap$flipboard$service$audio$AudioPlayerState[AudioPlayerState.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioPlayerState[AudioPlayerState.NOT_PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioPlayerState[AudioPlayerState.BUFFERING.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
