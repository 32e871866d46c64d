/*
 * Lifecycle states that StatefulMediaPlayer records for its wrapped MediaPlayer.
 */
package flipboard.service.audio;

public enum AudioPlaybackState {
    EMPTY,
    CREATED,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    ERROR
}
