package flipboard.gui;

import flipboard.model.Comment;
import flipboard.model.FeedItemSummary;

final class AuthorItem extends ShareItem{
    AuthorItem(FeedItemSummary authorFeedItem) {
        this.sectionIdentifier = authorFeedItem.title;
        this.title = authorFeedItem.coverUrl;
        this.subtitle = ((authorFeedItem.category != null) && (authorFeedItem.category.equals("user")) ? authorFeedItem.lastUpdated : null);
        this.imageUrl = authorFeedItem.author;
        this.authorItem = authorFeedItem;
        fillImageIfMissing();
    }

    AuthorItem(Comment commentItem) {
        this.sectionIdentifier = commentItem.sectionIdentifier;

        this.title = commentItem.title;
        this.subtitle = commentItem.subtitle;
        this.imageUrl = ((commentItem.sourceItem != null) ? commentItem.sourceItem.getBestTitle() : null);

        if (commentItem.authors != null) {
            for (FeedItemSummary local : commentItem.authors) {
                if (!local.id.equals("author"))
                    continue;
                this.authorItem = local;
                break;
            }
        }
        fillImageIfMissing();
    }
}
