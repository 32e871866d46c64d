package flipboard.gui;

import flipboard.model.FeedItem2;

import java.util.Comparator;

final class CommentaryTimeComparator implements Comparator {
    final CommentaryList commentary;

    CommentaryTimeComparator(CommentaryList paramCommentaryList) {
        this.commentary = paramCommentaryList;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        long l = ((FeedItem2) paramObject1).createdTime - ((FeedItem2) paramObject2).createdTime;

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
