/*
 * Entry point the app calls for audio: it binds to MediaPlayerService, forwards playback commands
 * and state queries to it, and re-sends the service's PlayerEvent notifications to its own
 * observers as AudioEventType events. While the service is unbound, play, skip and play/pause
 * requests are parked in pendingRequest and a bind is started; AudioServiceConnection replays the
 * request once the binder arrives. Being bound means only that mediaPlayerService is non-null. The
 * constructor stores itself in the static instance, so the last AudioPlayer built replaces any
 * earlier one there.
 */
package flipboard.service.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.Observer;

public final class AudioPlayer extends Observable<AudioPlayer, AudioEventType, Object> implements Observer {
    public static AudioPlayer instance = null;
    public static Logger log = Logger.getLogger("audio");
    private Context context;
    MediaPlayerService mediaPlayerService;
    /**
     * Parked request that AudioServiceConnection reads and then clears after the bind. A
     * STOP_SERVICE event also stores the service's request here, so a later play or skip can
     * rebind and continue from it.
     */
    PlayRequest pendingRequest;
    private ServiceConnection serviceConnection;
    Intent serviceIntent;

    @Override
    public final void onEvent(Object observed, Object event, Object payload) {
        // Called by MediaPlayerService as an observer. event must be a PlayerEvent, and payload
        // carries the payload, cast to AudioPlaybackState for state changes.
        PlayerEvent playerEvent = (PlayerEvent) event;
        switch (playerEvent) {
            case PLAYERSTATE_CHANGED:
                notifyObservers(AudioEventType.PLAYERSTATE_CHANGED, (AudioPlaybackState) payload);
                return;
            case SONG_CHANGED:
                notifyObservers(AudioEventType.SONG_CHANGED, payload);
                return;
            case PLAYER_ERROR:
                notifyObservers(AudioEventType.PLAYER_ERROR, payload);
                return;
            // The request is saved before unbinding, so playOrPause, skipNext or skipPrevious can
            // later rebind and resume from it.
            case STOP_SERVICE:
                this.pendingRequest = (PlayRequest) payload;
                unbindService();
                return;
            default:
                return;
        }
    }

    public AudioPlayer(Context context) {
        this.context = context;
        this.serviceIntent = new Intent(context, MediaPlayerService.class);
        instance = this;
    }

    public final void play(FeedItem2 song, Section section, String reason) {
        // When unbound, the song is wrapped in a PlayRequest with action "play" and the service is
        // bound and started. The connection callback then calls play again, which now takes the
        // bound branch.
        if (!isServiceBound()) {
            this.pendingRequest = new PlayRequest(song, section, reason);
            this.pendingRequest.action = "play";
            bindAndStartService(false);
        } else if (isAudioItem(song)) {
            this.mediaPlayerService.playItem(song, section, reason);
        } else {
            Logger.mainLogger.error("Can't play this item, it's not an audio item: %s", song);
        }
    }

    public final void playUrl(String url, String previousUrl, String referringItemId, String reason) {
        if (!isServiceBound()) {
            this.pendingRequest = new PlayRequest(url, previousUrl, referringItemId, reason);
            this.pendingRequest.action = "play";
            bindAndStartService(false);
        } else if (this.mediaPlayerService == null) {
            Logger.mainLogger.error("No mediaPlayerService available, we can't play");
        } else {
            this.mediaPlayerService.playStream(url, previousUrl, referringItemId, reason);
        }
    }

    public final void queueSource(String url, String previousUrl) {
        // This call needs a bound service and queues nothing. When unbound, isServiceAvailable
        // tells observers MEDIAPLAYERSERVICE_UNREACHABLE instead.
        if (isServiceAvailable()) {
            this.mediaPlayerService.resumeStream(url, previousUrl);
        }
    }

    /**
     * Returns 0 when unbound, and that path also fires MEDIAPLAYERSERVICE_UNREACHABLE to
     * observers.
     */
    public final int getPosition() {
        if (isServiceAvailable()) {
            return this.mediaPlayerService.getCurrentPosition();
        }
        return 0;
    }

    public final int getDuration() {
        if (isServiceAvailable()) {
            return this.mediaPlayerService.getDuration();
        }
        return 0;
    }

    public final void seekTo(int position) {
        if (isServiceAvailable()) {
            this.mediaPlayerService.seekTo(position);
        }
    }

    public final void playWithReason(String reason) {
        if (isServiceAvailable()) {
            this.mediaPlayerService.resumePlayback(reason);
        }
    }

    public final void playOrPause(String reason) {
        // Rebinds only when a request is pending, for example one kept from a STOP_SERVICE event.
        // If unbound with nothing pending, the call does nothing.
        if (!isServiceBound() && this.pendingRequest != null) {
            this.pendingRequest.action = "play";
            bindAndStartService(false);
        } else if (isServiceBound()) {
            this.mediaPlayerService.resumePlayback(reason);
        }
    }

    public final void pause(String reason) {
        if (isServiceAvailable()) {
            this.mediaPlayerService.pausePlayback(reason);
        }
    }

    /**
     * With onlyIfRunning true, it binds only if MediaPlayerService.running is already set, so an idle service
     * is never started. With onlyIfRunning false, it always binds, and it also starts the service when it is
     * not running. The ServiceConnection is created once and reused until unbindService clears it.
     */
    private void bindAndStartService(boolean onlyIfRunning) {
        if (this.serviceConnection == null) {
            this.serviceConnection = new AudioServiceConnection(this);
        }
        if (onlyIfRunning) {
            if (MediaPlayerService.running) {
                this.context.bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            }
            return;
        }
        this.context.bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        if (!MediaPlayerService.running) {
            this.context.startService(this.serviceIntent);
        }
    }

    /**
     * Removes itself as an observer before unbinding so no further events arrive. It then clears
     * both fields, so isServiceBound reports false and the next bind creates a fresh connection.
     */
    public final void unbindService() {
        if (isServiceBound()) {
            this.mediaPlayerService.removeObserver(this);
            this.context.unbindService(this.serviceConnection);
            this.serviceConnection = null;
            this.mediaPlayerService = null;
            notifyObservers(AudioEventType.AUDIO_BECAME_INACTIVE, null);
        }
    }

    public final boolean isPlaying() {
        return isServiceBound() && this.mediaPlayerService.isPlaying();
    }

    public final boolean isPaused() {
        return isServiceBound() && this.mediaPlayerService.isPaused();
    }

    public final boolean isBuffering() {
        return isServiceBound() && this.mediaPlayerService.isActive();
    }

    public final FeedItem2 getCurrentSong() {
        if (isServiceBound()) {
            return this.mediaPlayerService.getCurrentItem();
        }
        return null;
    }

    public final Section getCurrentSection() {
        if (isServiceBound()) {
            return this.mediaPlayerService.getCurrentSection();
        }
        return null;
    }

    public final TrackInfo getPlaybackInfo() {
        if (isServiceBound()) {
            return this.mediaPlayerService.getCurrentTrack();
        }
        return null;
    }

    public final boolean hasSong() {
        return isServiceBound() && getPlaybackInfo() != null;
    }

    public final void skipNext() {
        // Follows the same parking pattern as playOrPause. With action "next", the connection
        // makes the pending song current and then calls skipNext again once bound.
        if (!isServiceBound() && this.pendingRequest != null) {
            this.pendingRequest.action = "next";
            bindAndStartService(false);
        } else if (isServiceBound()) {
            this.mediaPlayerService.skipTrack(true, "inAppSkipForwardButton");
        }
    }

    public final void skipPrevious() {
        if (!isServiceBound() && this.pendingRequest != null) {
            this.pendingRequest.action = "previous";
            bindAndStartService(false);
        } else if (isServiceBound()) {
            this.mediaPlayerService.skipTrack(false, "inAppSkipBackButton");
        }
    }

    public final void showNotification() {
        if (isServiceBound()) {
            this.mediaPlayerService.showNotification();
        }
    }

    public final void hideNotification() {
        if (isServiceBound()) {
            this.mediaPlayerService.hideNotification();
        } else {
            bindAndStartService(true);
        }
    }

    private boolean isServiceBound() {
        // mediaPlayerService is set only in onServiceConnected and nulled by unbindService or
        // onServiceDisconnected.
        return this.mediaPlayerService != null;
    }

    /**
     * Works like isServiceBound, but on failure it also tells observers the service is
     * unreachable. It is used by calls that cannot defer their work.
     */
    private boolean isServiceAvailable() {
        if (isServiceBound()) {
            return true;
        }
        notifyObservers(AudioEventType.MEDIAPLAYERSERVICE_UNREACHABLE, null);
        return false;
    }

    public static boolean isAudioItem(FeedItem2 item) {
        // An item counts as audio if its own type is "audio", or else if its first related item's
        // type is. A null or empty relatedItems list gives false, and a null item.type throws
        // NullPointerException.
        if (item.type.equals("audio")) {
            return true;
        }
        if (item.relatedItems == null || item.relatedItems.size() <= 0 || !item.relatedItems.get(0).type.equals("audio")) {
            return false;
        }
        return true;
    }

    public static void logControlUsed(String controlName) {
        UsageEvent usageEvent = new UsageEvent("event");
        usageEvent.putData("id", "Audio ControlsUsed");
        usageEvent.putData("control", controlName);
        usageEvent.send();
    }
}
