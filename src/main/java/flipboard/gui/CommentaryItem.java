/*
 * Builds a comment row model from either a Comment or a FeedItem2. It copies author display
 * fields, text, time, ids and an author summary, then fills a missing image from the service
 * config.
 */
package flipboard.gui;

import java.util.List;

import flipboard.model.Comment;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;

final class CommentaryItem extends ShareItem{
    /**
     * In milliseconds: both constructors multiply the source time by 1000, so 1700 becomes
     * 1,700,000.
     */
    long                timestampMillis;
    /**
     * Holds the comment text for a Comment, or rawUrlSource for a FeedItem2.
     */
    String              sourceName;
    final String        commentId;
    final String        authorId;
    /**
     * Only the Comment constructor sets this. It stays null for FeedItem2 rows, and
     * CommentaryLikeUpdateTask checks for null before removing.
     */
    Comment             source;
    /**
     * Copied from canDelete for comments; always false for FeedItem2 rows.
     */
    final boolean       isPrivate;
    List<FeedItemSummary> authorItems;

    CommentaryItem(Comment commentItem) {
        this.sectionIdentifier = commentItem.service;

        this.title = commentItem.authorDisplayName;
        this.subtitle = commentItem.authorUsername;
        this.imageUrl = (commentItem.authorImage != null ? commentItem.authorImage.getUrl()
                : null);
        this.sourceName = commentItem.text;

        this.timestampMillis = (commentItem.createdAt * 1000L);
        this.commentId = commentItem.id;
        this.authorId = commentItem.userId;
        this.source = commentItem;
        this.authorItems = commentItem.summaries;

        // The first summary with id "author" becomes authorItem; otherwise authorItem stays null.
        if (this.authorItems != null) {
            for (FeedItemSummary local : this.authorItems) {
                if (!local.id.equals("author"))
                    continue;
                this.authorItem = local;
                break;
            }
        }

        this.isPrivate = commentItem.canDelete;
        // Called last because it reads the sectionIdentifier and imageUrl set above.
        fillImageIfMissing();
    }

    /**
     * Fills the same fields from the feed item's serviceKey, sectionName, sourceId, thumbInfo,
     * rawUrlSource, createdTime and attributions.
     */
    CommentaryItem(FeedItem2 eyeFiationItem) {
        this.sectionIdentifier = eyeFiationItem.serviceKey;

        this.title = eyeFiationItem.sectionName;
        this.subtitle = eyeFiationItem.sourceId;
        this.imageUrl = (eyeFiationItem.thumbInfo != null ? eyeFiationItem.thumbInfo.getUrl()
                : null);

        this.sourceName = eyeFiationItem.rawUrlSource;
        this.timestampMillis = (eyeFiationItem.createdTime * 1000L);

        this.commentId = eyeFiationItem.id;
        this.authorId = eyeFiationItem.userId;

        this.authorItems = eyeFiationItem.attributions;

        if (this.authorItems != null) {
            for (FeedItemSummary local : this.authorItems) {
                if (!local.id.equals("author"))
                    continue;
                this.authorItem = local;
                break;
            }
        }

        this.isPrivate = false;
        fillImageIfMissing();
    }
}
