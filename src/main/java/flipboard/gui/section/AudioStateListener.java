/*
 * Observer that maps audio service events to an AudioPlayerState and pushes that state, with the
 * current song, to every page in the fragment's pager. Playback changes, song changes and errors
 * set the state directly. Errors also show an alert while the activity is resumed, and the wording
 * depends on whether the network is available. Becoming active or inactive switches the activity's
 * volume control stream and posts a scrubber refresh to the UI thread.
 */
package flipboard.gui.section;

import android.content.Context;
import android.media.AudioManager;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.anim.FlippingContainer;
import flipboard.io.NetworkManager;
import flipboard.service.audio.AudioEventType;
import flipboard.service.audio.AudioPlaybackState;
import flipboard.service.audio.AudioPlayerState;
import flipboard.util.Observer;

final class AudioStateListener implements Observer {
    final SectionFragment fragment;

    AudioStateListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object instance, Object event, Object arg) {
        AudioEventType audioEvent = (AudioEventType) event;
        Context context = this.fragment.getActivity();
        // Starts as NOT_PLAYING, so unmatched events, and AUDIO_BECAME_INACTIVE, tell every page
        // that nothing is playing.
        AudioPlayerState newState = AudioPlayerState.NOT_PLAYING;
        switch (audioEvent) {
            case PLAYERSTATE_CHANGED:
                AudioPlaybackState music = (AudioPlaybackState) arg;
                // PREPARED maps to BUFFERING and STARTED to PLAYING; every other playback state
                // counts as not playing.
                switch (music) {
                    case PREPARED:
                        newState = AudioPlayerState.BUFFERING;
                        break;
                    case STARTED:
                        newState = AudioPlayerState.PLAYING;
                        break;
                    default:
                        newState = AudioPlayerState.NOT_PLAYING;
                        break;
                }
                break;
            case SONG_CHANGED:
                newState = AudioPlayerState.BUFFERING;
                break;
            case PLAYER_ERROR:
                // The alert appears only when the context is a FlipboardActivity that is resumed;
                // otherwise the error just resets the state.
                if (context instanceof FlipboardActivity) {
                    FlipboardActivity activity = (FlipboardActivity) context;
                    if (activity.isResumed()) {
                        if (!NetworkManager.instance.isNetworkAvailable()) {
                            ToastMessage.showAlert(activity, context.getString(StringIds.audioErrorOffline));
                        } else {
                            ToastMessage.showAlert(activity, context.getString(StringIds.audioError));
                        }
                    }
                }
                newState = AudioPlayerState.NOT_PLAYING;
                break;
            case MEDIAPLAYERSERVICE_UNREACHABLE:
                newState = AudioPlayerState.NOT_PLAYING;
                break;
            // STREAM_MUSIC makes the hardware volume keys adjust media volume while audio is
            // active.
            case AUDIO_BECAME_ACTIVE:
                ((FlipboardActivity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // The state stays NOT_PLAYING unless the player reports playing; when it is
                // playing, buffering takes precedence over playing.
                if (this.fragment.audioPlayer.isPlaying()) {
                    newState = this.fragment.audioPlayer.isBuffering() ? AudioPlayerState.BUFFERING : AudioPlayerState.PLAYING;
                }
                this.fragment.sectionRestorer.postToUiThread(new AudioUpdateRunnable(this));
                break;
            // Restores the default volume stream, and the state stays NOT_PLAYING.
            case AUDIO_BECAME_INACTIVE:
                ((FlipboardActivity) context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                this.fragment.sectionRestorer.postToUiThread(new AudioIdleRunnable(this));
                break;
            default:
                break;
        }
        // The page update runs after every event. Each flippable child is cast to
        // SectionPageLayout, so the pager must hold only such pages.
        if (this.fragment.pagerView != null) {
            for (FlippingContainer container : this.fragment.pagerView.getFlippableViews()) {
                ((SectionPageLayout) container.getChild()).updateAudioItems(newState, this.fragment.audioPlayer.getCurrentSong());
            }
        }
    }
}
