/*
 * Coarse playing, not-playing and buffering state values.
 */
package flipboard.service.audio;

public enum AudioPlayerState {
    PLAYING,
    NOT_PLAYING,
    BUFFERING
}
