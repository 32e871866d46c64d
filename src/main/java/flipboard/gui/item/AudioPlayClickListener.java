/*
 * Toggles playback of the tablet's audio item from its play control. Buffering or playing pauses;
 * any other state plays this item in its section. Each choice is logged, and a
 * SectionTabletActivity host is asked to refresh.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.SectionTabletActivity;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioPlayerState;

final class AudioPlayClickListener implements View.OnClickListener {
	final AudioItemTablet tablet;

	AudioPlayClickListener(AudioItemTablet tablet) {
		this.tablet = tablet;
	}

	@Override
	public final void onClick(View v) {
		// With no audio service set, clicks do nothing.
		if (tablet.audioService != null) {
			// Each logged label names the state before the click, not the action taken.
			if (tablet.playState == AudioPlayerState.BUFFERING) {
				tablet.audioService.pause("bufferingFromTimeline");
				AudioPlayer.logControlUsed("timeline_buffering");
			} else if (tablet.playState == AudioPlayerState.PLAYING) {
				tablet.audioService.pause("pauseFromTimeline");
				AudioPlayer.logControlUsed("timeline_play");
			} else {
				tablet.audioService.play(tablet.item, tablet.section, "playFromTimeline");
				AudioPlayer.logControlUsed("timeline_pause");
			}

			if (tablet.getContext() instanceof SectionTabletActivity) {
				((SectionTabletActivity) tablet.getContext()).refreshSectionAndItems();
			}
		}
	}
}
