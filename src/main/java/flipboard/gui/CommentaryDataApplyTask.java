/*
 * Runnable that pushes prepared commentary data into a CommentaryList: avatar rows for the
 * "sharedwith" group, then for the "like" group, then comments, then related items. The maps are
 * keyed by group name or by author name and are only read here.
 */
package flipboard.gui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CommentaryDataApplyTask  implements Runnable{
    final CommentaryList commentary;
    final Map authors;
    final Map authorNames;
    final Map authorCounts;
    final List commentItems;
    final int count;
    final List extraItems;

    CommentaryDataApplyTask(CommentaryList commentary, Map authors, Map authorNames,
                            Map authorCounts, List commentItems, int count, List extraItems) {

        this.commentary = commentary;
        this.authors = authors;
        this.authorNames = authorNames;
        this.authorCounts = authorCounts;
        this.commentItems = commentItems;
        this.count = count;
        this.extraItems = extraItems;
    }

    @Override
    public final void run() {
        // The key order fixes the order in which rows reach showAvatarRow: shared-with rows go
        // before like rows. A group missing from authors is skipped.
        String[] keys = {"sharedwith", "like"};
        for (String key : keys) {
            List nameList = (List) authors.get(key);
            if (nameList != null) {
                Iterator iterator = nameList.iterator();
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    // Each name's entry list and count come from authorNames and authorCounts; a
                    // name missing from either map passes null.
                    CommentaryList.showAvatarRow(this.commentary, name, (List) authorNames.get(name),
                                    (Integer) authorCounts.get(name));
                }
            }
        }
        // Comments and related items are added only after all avatar rows.
        CommentaryList.addComments(this.commentary, this.commentItems, this.count);
        CommentaryList.addRelatedItems(this.commentary, this.extraItems);
    }
}
