package flipboard.gui;

import flipboard.model.Comment;

import java.util.Comparator;

final class CommentarySortComparator implements Comparator {
    final CommentaryList commentary;

    CommentarySortComparator(CommentaryList commentary) {
        this.commentary = commentary;
    }

    @Override
    public final int compare(Object first, Object second) {
        long l = ((Comment) first).createdAt - ((Comment) second).createdAt;
        int i;
        if (l > 0L) {
            i = 1;
        } else {
            if (l == 0L)
                i = 0;
            else
                i = -1;
        }

        int j = i * (this.commentary.section.isFollowing ? -1 : 1);
        return j;
    }

}
