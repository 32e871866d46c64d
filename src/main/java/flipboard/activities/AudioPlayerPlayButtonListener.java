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
        if (this.activity.bufferingView.getVisibility() == View.VISIBLE) {
            this.activity.usageLog.logBufferTap("inAppBufferButton");
        } else if (this.activity.playToggle.isChecked()) {
            this.activity.usageLog.logPauseTap("inAppPauseButton");
            this.activity.playToggle.setChecked(false);
            AudioPlayer.sendAction("pause");
        } else if (!this.activity.playToggle.isChecked()) {
            this.activity.usageLog.logPlayTap("inAppPlayButton");
            this.activity.playToggle.setChecked(true);
            AudioPlayer.sendAction("play");
        }
    }
}
