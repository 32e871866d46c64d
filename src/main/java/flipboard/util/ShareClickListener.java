/*
 * Click listener that passes the stored activity, item, account and section to
 * SocialHelper.showFollowConfirm, ignoring which button or row was clicked.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.Account;
import flipboard.service.Section;

final class ShareClickListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem2 item;
    /**
     * The account is captured when the listener is built, not looked up at click time.
     */
    final Account account;
    final Section section;

    ShareClickListener(FlipboardActivity flipboardActivity, FeedItem2 feedItem, Account account, Section section) {
        this.activity = flipboardActivity;
        this.item = feedItem;
        this.account = account;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SocialHelper.showFollowConfirm(this.activity, this.item, this.account, this.section);
    }

}
