package flipboard.gui.item;

import flipboard.service.audio.AudioEvent;
import flipboard.service.audio.MediaPlayerState;

final class AudioEventSwitchMap {
    static final int[] $SwitchMap$flipboard$service$audio$AudioEvent = new int[AudioEvent.values().length];
    static final int[] $SwitchMap$flipboard$service$audio$MediaPlayerState;

    static {
        try {
            $SwitchMap$flipboard$service$audio$AudioEvent[AudioEvent.PLAYERSTATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$flipboard$service$audio$AudioEvent[AudioEvent.PLAYER_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$flipboard$service$audio$MediaPlayerState = new int[MediaPlayerState.values().length];
        try {
            $SwitchMap$flipboard$service$audio$MediaPlayerState[MediaPlayerState.PREPARED.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$flipboard$service$audio$MediaPlayerState[MediaPlayerState.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$flipboard$service$audio$MediaPlayerState[MediaPlayerState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$flipboard$service$audio$MediaPlayerState[MediaPlayerState.STOPPED.ordinal()] = 4;
        } catch (NoSuchFieldError e6) {
        }
    }
}
