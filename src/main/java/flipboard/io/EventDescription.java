/*
 * HockeyApp crash-manager listener that reports the held usage event's string form as the crash
 * description.
 */
package flipboard.io;

final class EventDescription extends net.hockeyapp.android.CrashManagerListener {
	final UsageEvent event;

	EventDescription(UsageEvent event) {
		this.event = event;
	}

	@Override public final String getDescription() {
		return event.toString();
	}
}
