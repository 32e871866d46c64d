package flipboard.gui;

import java.util.List;

import flipboard.model.Comment;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;

final class CommentaryItem extends ShareItem{
    long                timestampMillis;
    String              sourceName;
    final String        commentId;
    Comment             source;
    final boolean       isPrivate;
    List<FeedItemSummary> authorItems;

    CommentaryItem(Comment commentItem) {
        this.sectionIdentifier = commentItem.sectionIdentifier;

        this.title = commentItem.title;
        this.subtitle = commentItem.subtitle;
        this.imageUrl = (commentItem.sourceItem != null ? commentItem.sourceItem.getBestTitle()
                : null);
        this.sourceName = commentItem.sourceName;

        this.timestampMillis = (commentItem.timestamp * 1000L);
        this.commentId = commentItem.commentId;
        this.source = commentItem;
        this.authorItems = commentItem.authors;

        if (this.authorItems != null) {
            for (FeedItemSummary local : this.authorItems) {
                if (!local.id.equals("author"))
                    continue;
                this.authorItem = local;
                break;
            }
        }

        this.isPrivate = commentItem.isPrivate;
        fillImageIfMissing();
    }

    CommentaryItem(FeedItem2 eyeFiationItem) {
        this.sectionIdentifier = eyeFiationItem.serviceKey;

        this.title = eyeFiationItem.sectionName;
        this.subtitle = eyeFiationItem.sourceId;
        this.imageUrl = (eyeFiationItem.thumbInfo != null ? eyeFiationItem.thumbInfo.getUrl()
                : null);

        this.sourceName = eyeFiationItem.rawUrlSource;
        this.timestampMillis = (eyeFiationItem.createdTime * 1000L);

        this.commentId = eyeFiationItem.id;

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
