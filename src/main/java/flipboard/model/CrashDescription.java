/*
 * Carries a feed item and a message into a HockeyApp exception report, and returns the message as
 * the report's description.
 */
package flipboard.model;

final class CrashDescription extends net.hockeyapp.android.CrashManagerListener {
    final FeedItem2 item;
    final String description;

    CrashDescription(FeedItem2 item, String description) {
        super();
        this.item = item;
        this.description = description;
    }

    @Override
    public final String getDescription() {
        return description;
    }

}
