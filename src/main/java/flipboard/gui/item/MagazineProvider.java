/*
 * Lets a view expose the feed item it currently shows.
 */
package flipboard.gui.item;

import flipboard.model.FeedItem2;

public interface MagazineProvider {
    FeedItem2 getItem();
}
