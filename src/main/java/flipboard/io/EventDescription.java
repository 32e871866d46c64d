package flipboard.io;

final class EventDescription extends net.hockeyapp.android.g {
	final AnalyticsEvent event;

	EventDescription(AnalyticsEvent event) {
		this.event = event;
	}

	@Override public final String a() {
		return event.toString();
	}
}
