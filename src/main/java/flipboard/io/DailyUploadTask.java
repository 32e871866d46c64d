/*
 * Timer task whose every run calls the tracker's incrementLaunchCount; scheduleDailyUpload repeats
 * it once a day.
 */
package flipboard.io;

import java.util.TimerTask;

final class DailyUploadTask extends TimerTask {
	final UsageTracker tracker;

	DailyUploadTask(UsageTracker tracker) {
		this.tracker = tracker;
	}

	@Override public final void run() {
		tracker.incrementLaunchCount();
	}
}
