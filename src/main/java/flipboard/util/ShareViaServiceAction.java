/*
 * Dialog click handler that opens the compose screen through SocialHelper.openCompose, for the
 * article, activity and section captured at construction. The clicked index is not used.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ShareViaServiceAction implements DialogInterface.OnClickListener {
    final FeedItem2 article;
    final FlipboardActivity activity;
    final Section item;

    ShareViaServiceAction(FeedItem2 article, FlipboardActivity activity, Section item){
        this.article = article;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SocialHelper.openCompose(article, activity, item);
    }
}
