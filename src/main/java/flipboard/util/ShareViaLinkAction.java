/*
 * Dialog click handler that opens SocialHelper's share dialog for the captured article, section
 * and activity. It ignores which index was clicked, because ShareChooserListener has already
 * chosen this handler by position.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ShareViaLinkAction implements DialogInterface.OnClickListener {
    final FeedItem2 article;
    final Section item;
    final FlipboardActivity activity;

    ShareViaLinkAction(FeedItem2 article, Section item, FlipboardActivity activity){
        this.article = article;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SocialHelper.showShareDialog(article, item, activity);
    }
}
