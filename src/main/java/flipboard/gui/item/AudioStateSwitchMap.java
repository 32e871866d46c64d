package flipboard.gui.item;

import flipboard.service.audio.PlaybackState;

final class AudioStateSwitchMap {
    static final int[] $SwitchMap$flipboard$service$audio$PlaybackState = new int[PlaybackState.values().length];

    static {
        try {
            $SwitchMap$flipboard$service$audio$PlaybackState[PlaybackState.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$flipboard$service$audio$PlaybackState[PlaybackState.NOT_PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$flipboard$service$audio$PlaybackState[PlaybackState.BUFFERING.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
