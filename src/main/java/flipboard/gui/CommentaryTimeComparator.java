package flipboard.gui;

import flipboard.model.FeedItem2;

import java.util.Comparator;

/**
 * Orders FeedItem2 objects newest first by createdTime; compare does not read the list reference
 * it holds.
 */
final class CommentaryTimeComparator implements Comparator {
    final CommentaryList commentary;

    CommentaryTimeComparator(CommentaryList commentary) {
        this.commentary = commentary;
    }

    @Override
    public final int compare(Object first, Object second) {
        long diff = ((FeedItem2) first).createdTime - ((FeedItem2) second).createdTime;

        int order;
        // A larger createdTime sorts earlier, so 200 against 100 gives -1. Taking the sign avoids
        // truncating the long difference to int.
        if (diff > 0L) {
            order = -1;
        } else if (diff == 0L) {
            order = 0;
        } else {
            order = 1;
        }

        return order;
    }

}
