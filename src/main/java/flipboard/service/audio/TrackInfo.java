package flipboard.service.audio;

/** The audio track being played: what the notification and the player screen show, and its stream. */
public final class TrackInfo {
    public String title;
    public String subtitle;
    public String url;
    public String description;
    public String imageUrl;

    public TrackInfo(String title, String subtitle, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }
}
