/*
 * Audio focus listener for the video screen whose handler is empty, so focus loss neither pauses
 * nor ducks playback here.
 */
package flipboard.activities;

import android.media.AudioManager;

final class VideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoActivity activity;

    VideoAudioFocusListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
