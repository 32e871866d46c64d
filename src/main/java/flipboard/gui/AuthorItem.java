/*
 * Builds a ShareItem from either a FeedItemSummary or a Comment, copying display fields and an
 * author summary. It then falls back to a service image through fillImageIfMissing, which must run
 * after sectionIdentifier and imageUrl are set because it reads both.
 */
package flipboard.gui;

import flipboard.model.Comment;
import flipboard.model.FeedItemSummary;

final class AuthorItem extends ShareItem{
    AuthorItem(FeedItemSummary authorFeedItem) {
        this.sectionIdentifier = authorFeedItem.title;
        this.title = authorFeedItem.coverUrl;
        // subtitle is set only when category equals "user"; otherwise it is null.
        this.subtitle = ((authorFeedItem.category != null) && (authorFeedItem.category.equals("user")) ? authorFeedItem.lastUpdated : null);
        this.imageUrl = authorFeedItem.author;
        this.authorItem = authorFeedItem;
        fillImageIfMissing();
    }

    AuthorItem(Comment commentItem) {
        this.sectionIdentifier = commentItem.service;

        this.title = commentItem.authorDisplayName;
        this.subtitle = commentItem.authorUsername;
        this.imageUrl = ((commentItem.authorImage != null) ? commentItem.authorImage.getUrl() : null);

        if (commentItem.summaries != null) {
            for (FeedItemSummary local : commentItem.summaries) {
                // Takes the first summary whose id is "author"; if none matches, authorItem stays
                // null.
                if (!local.id.equals("author"))
                    continue;
                this.authorItem = local;
                break;
            }
        }
        fillImageIfMissing();
    }
}
