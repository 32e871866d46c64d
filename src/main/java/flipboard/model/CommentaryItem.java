/*
 * Per-item social data: counters, comments, related items and paging values. create returns an
 * instance with empty comment and item lists, which mergeWith and hasLike iterate without null
 * checks. mergeWith folds this item's new comments into an older instance. differsFrom reports
 * whether the counters or tags changed.
 */
package flipboard.model;

import flipboard.service.Account;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CommentaryItem extends BaseModel {

    public String id;

    public long timestamp;

    public List<Comment> comments;

    public int likeCount;

    public int shareCount;

    public int commentCount;

    public int viewCount;

    public int flagCount;

    public List<FeedItem2> items;

    public int rank;

    public String title;

    public int minCount;

    public int maxCount;

    public int total;

    public int offset;

    public int limit;

    public int depth;

    public int width;

    public int height;

    public List<String> tags;
    public String likesPageKey;
    public int itemCount;
    public int otherCount;
    public int contributorCount;
    public int allItemsViewCount;
    public int allItemsShareCount;
    public int allItemsLikeCount;
    public int allItemsFlipCount;
    public int allItemsCommentCount;
    public int subscribersCount;
    public int subscribersCountl;
    public int sharedwithCount;

    public static CommentaryItem create() {
        CommentaryItem ci = new CommentaryItem();
        ci.comments = new ArrayList<Comment>();
        ci.items = new ArrayList<FeedItem2>();
        return ci;
    }

    public CommentaryItem mergeWith(CommentaryItem older) {
        // Comments are matched by their JSON text from BaseModel.toString, so two comments count
        // as the same only when every serialized field agrees. With older holding A and B and this
        // holding B and C, only C is appended, and older itself is returned.
        Set<String> keys = new HashSet<String>(older.comments.size());
        for (Comment comment : older.comments) {
            keys.add(comment.toString());
        }
        for (Comment comment : comments) {
            if (keys.add(comment.toString())) {
                older.comments.add(comment);
            }
        }
        return older;
    }

    public boolean hasLike(Account otherAccount) {
        if (otherAccount != null) {
            for (Comment comment : comments) {
                // A like matches when the account accepts the comment's name and icon, the fields
                // Comment.bind fills from getSummary and getServiceId.
                if ("like".equals(comment.type) &&
                        otherAccount.matchesService(comment.name, comment.icon)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean differsFrom(CommentaryItem otherItem) {
        // tags is compared by content; viewCount, timestamp and the lists are not compared at
        // all.
        return likeCount != otherItem.likeCount ||
                shareCount != otherItem.shareCount ||
                commentCount != otherItem.commentCount ||
                flagCount != otherItem.flagCount ||
                (tags == null ? otherItem.tags != null : !tags.equals(otherItem.tags));
    }
}
