package flipboard.gui;

import flipboard.model.Comment;

import java.util.Comparator;

/**
 * Orders Comment objects by createdAt, oldest first, and reverses to newest first when the section
 * is followed.
 */
final class CommentarySortComparator implements Comparator {
    final CommentaryList commentary;

    CommentarySortComparator(CommentaryList commentary) {
        this.commentary = commentary;
    }

    @Override
    public final int compare(Object first, Object second) {
        long diff = ((Comment) first).createdAt - ((Comment) second).createdAt;
        int order;
        // Uses the sign of the difference instead of casting the long to int, which could
        // overflow. Example: 100 against 200 gives -1, or 1 when following.
        if (diff > 0L) {
            order = 1;
        } else {
            if (diff == 0L)
                order = 0;
            else
                order = -1;
        }

        return order * (this.commentary.section.isFollowing ? -1 : 1);
    }

}
