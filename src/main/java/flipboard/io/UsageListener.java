/*
 * Observer that scheduleDailyUpload registers for connectivity events; any notification, whatever
 * its arguments, closes the uploader's current file and requests a flush with asynchronous set to
 * false.
 */
package flipboard.io;

import flipboard.util.Observer;

final class UsageListener implements Observer {
	final UsageTracker tracker;

	UsageListener(UsageTracker tracker) {
		this.tracker = tracker;
	}

    @Override public final void onEvent(Object observed, Object message, Object args) {
	    tracker.uploader.closeCurrentFile();
	    tracker.uploader.requestFlush(false);
    }
}
