/*
 * Turns each line of a feed stream into a FeedItem2, normalizes it, and counts the non-null items.
 * parseLine is the per-line hook for ObjectLineStream. sanitizeItem recurses into group and album
 * items, so nested leaf items get the same treatment as top-level ones.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import flipboard.model.FeedItem2;
import flipboard.util.Logger;
import flipboard.util.TextAndUrlUtil;

final class ItemReader extends ObjectLineStream {
    final FlapClient service;
    /** Items read so far; FeedUpdateTask keeps it as the size of the last response. */
    int count;

    @Override
    protected final Object parseLine() throws IOException {
        FeedItem2 item = this.lineParser.readFeedItem();
        sanitizeItem(item);
        // A null item is returned as is and not counted.
        if (item != null) {
            count++;
        }
        return item;
    }

    ItemReader(FlapClient service, InputStream in) {
        super(in);
        this.service = service;
    }

    private void sanitizeItem(FeedItem2 item) {
        if (item != null) {
            // Groups and albums with inner items return right after recursing. The container
            // itself is therefore not prepared, and its own sponsor and sourceUrlRaw fields stay
            // untouched.
            if (item.innerItems != null && (item.isGroup() || item.isAlbum())) {
                for (FeedItem2 innerItem : item.innerItems) {
                    sanitizeItem(innerItem);
                }
                return;
            }
            if (item.sourceUrlRaw != null && item.sourceUrlRaw.length() == 0) {
                Logger.mainLogger.warn("No text, but excerptText is not null");
                item.sourceUrlRaw = null;
            }
            // prepare and getDisplayUrl run only on leaf items; the result of getDisplayUrl is
            // discarded here.
            item.prepare();
            item.getDisplayUrl();
            // A sponsor name moves into sponsorUrl in JSON-escaped form, and the name is then
            // cleared.
            if (item.sponsorName != null) {
                item.sponsorUrl = TextAndUrlUtil.jsonEscape(item.sponsorName);
                item.sponsorName = null;
            }
            // Each leaf item ends with sourceUrlRaw cleared, whether or not it was empty above.
            item.sourceUrlRaw = null;
        }
    }
}
