/*
 * Events AudioPlayer sends its observers: the service events plus bind-state and unreachable
 * notices.
 */
package flipboard.service.audio;

public enum AudioEventType {
    PLAYERSTATE_CHANGED,
    SONG_CHANGED,
    PLAYER_ERROR,
    MEDIAPLAYERSERVICE_UNREACHABLE,
    AUDIO_BECAME_ACTIVE,
    AUDIO_BECAME_INACTIVE
}
