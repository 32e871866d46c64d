/*
 * Finishes AudioPlayer's deferred bind. On connect it stores the service, subscribes AudioPlayer
 * as its observer, hides the notification and replays AudioPlayer.pendingRequest, then announces
 * AUDIO_BECAME_ACTIVE. The replay goes through AudioPlayer's public play, playUrl, skipNext and
 * skipPrevious, which now see a bound service and call it directly.
 */
package flipboard.service.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import flipboard.util.Logger;

final class AudioServiceConnection implements ServiceConnection {
    final AudioPlayer audioPlayer;

    AudioServiceConnection(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onServiceConnected(ComponentName component, IBinder binder) {
        // The binder must be a PlayerBinder; any other IBinder makes this cast throw.
        this.audioPlayer.mediaPlayerService = ((PlayerBinder) binder).getService();
        this.audioPlayer.mediaPlayerService.addObserver(this.audioPlayer);
        this.audioPlayer.mediaPlayerService.hideNotification();
        if (this.audioPlayer.pendingRequest != null) {
            // A request with no action that holds a song only restores that song as current; it
            // does not start playback.
            if (this.audioPlayer.pendingRequest.action == null && this.audioPlayer.pendingRequest.isSong) {
                this.audioPlayer.mediaPlayerService.setCurrentItem(this.audioPlayer.pendingRequest.song, this.audioPlayer.pendingRequest.section);
            } else if (this.audioPlayer.pendingRequest.action != null) {
                if (this.audioPlayer.pendingRequest.action == "play") {
                    if (this.audioPlayer.pendingRequest.isSong) {
                        this.audioPlayer.play(this.audioPlayer.pendingRequest.song, this.audioPlayer.pendingRequest.section, this.audioPlayer.pendingRequest.reason);
                    } else {
                        this.audioPlayer.playUrl(this.audioPlayer.pendingRequest.url, this.audioPlayer.pendingRequest.cachePath, this.audioPlayer.pendingRequest.cacheKey, this.audioPlayer.pendingRequest.reason);
                    }
                } else if (this.audioPlayer.pendingRequest.isSong) {
                    // For next and previous, the song is made current first so the skip moves
                    // relative to it. A URL request with these actions is not replayed.
                    this.audioPlayer.mediaPlayerService.setCurrentItem(this.audioPlayer.pendingRequest.song, this.audioPlayer.pendingRequest.section);
                    if (this.audioPlayer.pendingRequest.action == "next") {
                        this.audioPlayer.skipNext();
                    } else {
                        this.audioPlayer.skipPrevious();
                    }
                }
            }
            // Cleared after the replay so a later reconnect does not run the same request again.
            this.audioPlayer.pendingRequest = null;
        } else if (this.audioPlayer.getPlaybackInfo() == null) {
            Logger.mainLogger.error("bound to MediaPlayerService but no song loaded and no song to play");
            this.audioPlayer.mediaPlayerService.stopService(this.audioPlayer.serviceIntent);
        }
        this.audioPlayer.notifyObservers(AudioEventType.AUDIO_BECAME_ACTIVE, null);
    }

    @Override
    public final void onServiceDisconnected(ComponentName component) {
        // Clearing the field makes AudioPlayer treat itself as unbound. serviceConnection is kept
        // and reused on the next bind.
        this.audioPlayer.mediaPlayerService = null;
        this.audioPlayer.notifyObservers(AudioEventType.AUDIO_BECAME_INACTIVE, null);
    }
}
