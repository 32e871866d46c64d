/*
 * Kinds of ad report; each one carries the name sent as the event string to the ad server.
 */
package flipboard.service;

public enum AdEvent {
    IMPRESSION("impression"),
    SKIPPED("skipped"),
    UNPLACED("unplaced");

    public final String trackingName;

    AdEvent(String trackingName) {
        this.trackingName = trackingName;
    }
}
