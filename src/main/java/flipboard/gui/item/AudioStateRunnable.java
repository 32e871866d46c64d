/*
 * Applies a reported player state to the tablet on the UI thread: the state is shown only when the
 * reported item has the same id as the tablet's item, otherwise not-playing is shown.
 */
package flipboard.gui.item;

import flipboard.model.FeedItem2;
import flipboard.service.audio.AudioPlayerState;

final class AudioStateRunnable implements Runnable {
	final AudioItemTablet tablet;
	final FeedItem2 item;
	final AudioPlayerState playState;

	AudioStateRunnable(AudioItemTablet tablet, FeedItem2 item, AudioPlayerState playState) {
		this.tablet = tablet;
		this.item = item;
		this.playState = playState;
	}

	@Override
	public final void run() {
		// A null item or null id counts as another item.
		if (item == null || item.id == null || !item.id.equals(tablet.item.id)) {
			tablet.showNotPlayingState();
		} else {
			switch (playState) {
				case BUFFERING:
					tablet.showBufferingState();
					break;
				case PLAYING:
					tablet.showPlayingState();
					break;
				case NOT_PLAYING:
					tablet.showNotPlayingState();
					break;
			}
		}
	}
}
