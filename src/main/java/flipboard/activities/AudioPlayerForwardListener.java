/*
 * Handles the in-app forward button: it skips the player to the next track, then records the tap
 * both in the activity's usage log and through the player's control logging.
 */
package flipboard.activities;

import android.view.View;

import flipboard.service.audio.AudioPlayer;

final class AudioPlayerForwardListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    AudioPlayerForwardListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.player.skipNext();
        this.activity.usageLog.info("inAppForwardButton");
        AudioPlayer.logControlUsed("forward");
    }
}
