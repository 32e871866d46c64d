/*
 * On click, steps the activity's audio player back to the previous item, then logs the control as
 * "backward".
 */
package flipboard.activities;

import android.view.View;

import flipboard.service.audio.AudioPlayer;

final class RewindClickListener
        implements View.OnClickListener {

    final AudioPlayerActivity activity;

    RewindClickListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(final View v) {
        this.activity.player.skipPrevious();
        AudioPlayer.logControlUsed("backward");
    }

}
