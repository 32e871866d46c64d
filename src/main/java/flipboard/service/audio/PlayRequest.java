/*
 * Holds a playback request that AudioPlayer parks until its service binds: either a song with its
 * section, or a URL with cache fields. isSong tells AudioServiceConnection which set of fields to
 * read.
 */
package flipboard.service.audio;

import flipboard.model.FeedItem2;
import flipboard.service.Section;

public final class PlayRequest {
    String action;
    boolean isSong;
    String reason;
    FeedItem2 song;
    Section section;
    String url;
    String cachePath;
    String cacheKey;

    public PlayRequest(FeedItem2 item, Section section, String reason) {
        this.isSong = true;
        this.reason = reason;
        this.song = item;
        this.section = section;
    }

    public PlayRequest(String url, String cachePath, String cacheKey, String reason) {
        this.isSong = false;
        this.reason = reason;
        this.url = url;
        this.cachePath = cachePath;
        this.cacheKey = cacheKey;
    }
}
