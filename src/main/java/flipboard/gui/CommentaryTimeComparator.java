package flipboard.gui;

import flipboard.model.FeedItem2;

import java.util.Comparator;

final class CommentaryTimeComparator implements Comparator {
    final CommentaryList commentary;

    CommentaryTimeComparator(CommentaryList commentary) {
        this.commentary = commentary;
    }

    @Override
    public final int compare(Object first, Object second) {
        long l = ((FeedItem2) first).createdTime - ((FeedItem2) second).createdTime;

        int i;
        if (l > 0L) {
            i = -1;
        } else if (l == 0L) {
            i = 0;
        } else {
            i = 1;
        }

        return i;
    }

}
