/*
 * Runnable wrapper that calls refreshSong on the held AudioPlayerActivity each time it runs.
 */
package flipboard.activities;

final class AudioPlayerRefresher implements Runnable {
	private final AudioPlayerActivity activity;

	AudioPlayerRefresher(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.refreshSong();
	}
}
