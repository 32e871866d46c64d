/*
 * Builds a usage event of type "event" tagged with an "id" entry, optionally adds a duration or
 * extra data entries, and sends it at once. Each static track overload makes a fresh instance, so
 * no state is shared between calls.
 */
package flipboard.io;

import java.util.Map;

public final class AnalyticsEvent extends UsageEvent {
    private AnalyticsEvent(String type) {
        super(type);
        this.sent = true;
    }

    public static void track(String eventId) {
        AnalyticsEvent e = new AnalyticsEvent("event");
        e.putData("id", eventId);
        e.send();
    }

    public static void track(String eventId, long duration) {
        AnalyticsEvent e = new AnalyticsEvent("event");
        e.putData("id", eventId);
        // A zero or negative duration leaves the duration field as this call found it.
        if (duration > 0) {
            e.duration = duration;
        }
        e.send();
    }

    public static void track(String eventId, String attributeName, Object attributeValue) {
        AnalyticsEvent e = new AnalyticsEvent("event");
        e.putData("id", eventId);
        if (attributeName != null) {
            e.putData(attributeName, attributeValue);
        }
        e.send();
    }

    public static void track(String eventId, Map<String, Object> attributes) {
        AnalyticsEvent e = new AnalyticsEvent("event");
        e.putData("id", eventId);
        // A null map sends just the id; otherwise each entry goes through putData in the map's
        // iteration order.
        if (attributes != null) {
            for (Map.Entry<String, Object> e2 : attributes.entrySet()) {
                e.putData(e2.getKey(), e2.getValue());
            }
        }
        e.send();
    }
}
