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

    CommentaryDataApplyTask(CommentaryList paramCommentaryList, Map paramMap1, Map paramMap2,
                            Map paramMap3, List paramList1, int paramInt, List paramList2) {

        this.commentary = paramCommentaryList;
        this.authors = paramMap1;
        this.authorNames = paramMap2;
        this.authorCounts = paramMap3;
        this.commentItems = paramList1;
        this.count = paramInt;
        this.extraItems = paramList2;
    }

    @Override
    public final void run() {
        String[] arrayOfString1 = {"sharedwith", "like"};
        for (String key : arrayOfString1) {
            List nameList = (List) authors.get(key);
            if (nameList != null) {
                Iterator localIterator = nameList.iterator();
                while (localIterator.hasNext()) {
                    String name = (String) localIterator.next();
                    CommentaryList.showAvatarRow(this.commentary, name, (List) authorNames.get(name),
                                    (Integer) authorCounts.get(name));
                }
            }
        }
        CommentaryList.addComments(this.commentary, this.commentItems, this.count);
        CommentaryList.addRelatedItems(this.commentary, this.extraItems);
    }
}
