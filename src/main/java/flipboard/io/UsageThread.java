/*
 * Named thread whose only work is AnalyticsService.init(); the tracker constructor starts it
 * unless the build is the China build.
 */
package flipboard.io;

final class UsageThread extends Thread {
	final UsageTracker tracker;

	UsageThread(UsageTracker tracker, String name) {
		super(name);
		this.tracker = tracker;
	}

	@Override public final void run() {
        AnalyticsService.init();
    }
}
