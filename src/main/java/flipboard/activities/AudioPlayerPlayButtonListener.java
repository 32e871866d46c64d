/*
 * Toggles playback from the activity's play/pause button and logs each tap under a name that
 * matches the action taken.
 */
package flipboard.activities;

import android.view.View;

import flipboard.service.audio.AudioPlayer;

/** A listener for the "play" / "pause" button click events. */
final class AudioPlayerPlayButtonListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    AudioPlayerPlayButtonListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While the buffering indicator is visible the tap is only logged, and neither the button
        // state nor the player changes.
        if (this.activity.busyView.getVisibility() == View.VISIBLE) {
            this.activity.usageLog.info("inAppBufferButton");
        } else if (this.activity.playPauseButton.isChecked()) {
            this.activity.usageLog.info("inAppPauseButton");
            this.activity.playPauseButton.setChecked(false);
            this.activity.player.pause("inAppPauseButton");
        } else if (!this.activity.playPauseButton.isChecked()) {
            this.activity.usageLog.info("inAppPlayButton");
            this.activity.playPauseButton.setChecked(true);
            this.activity.player.playOrPause("inAppPlayButton");
        }
    }
}
