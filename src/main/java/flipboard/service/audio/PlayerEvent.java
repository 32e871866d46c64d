/*
 * Events MediaPlayerService sends to AudioPlayer.onEvent, including a request to unbind.
 */
package flipboard.service.audio;

public enum PlayerEvent {
    PLAYERSTATE_CHANGED,
    PLAYER_ERROR,
    SONG_CHANGED,
    STOP_SERVICE
}
