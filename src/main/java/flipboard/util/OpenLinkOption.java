/*
 * Dialog choice handler that opens the item's link. If the current user has an account named by
 * sectionId2 with non-null items, the link opens in the app's detail activity; otherwise it opens
 * through an external VIEW intent. Nothing happens when sourceDomainUrl is null.
 */
package flipboard.util;

import android.content.Intent;
import android.net.Uri;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Account;

final class OpenLinkOption extends DialogListenerDelegate {
    final FeedItem2 item;
    final FlipboardActivity activity;

    OpenLinkOption(FeedItem2 feedItem, FlipboardActivity activity) {
        this.item = feedItem;
        this.activity = activity;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        if (this.item.sourceDomainUrl != null) {
            // A non-empty tagList replaces sourceDomainUrl with its first tag; for example, tags
            // [a, b] give url a, while null or empty tags give sourceDomainUrl.
            String url = (this.item.tagList == null || this.item.tagList.isEmpty()) ? this.item.sourceDomainUrl : this.item.tagList.get(0);
            if (this.item.sectionId2 != null) {
                Account account = SocialHelper.manager.getCurrentUser().findAccountByName(this.item.sectionId2);
                if (account != null && account.getItems() != null) {
                    AndroidUtil.openDetailActivity(this.activity, url,this.item.sectionId);
                    // Returning here keeps the browser intent below from also starting.
                    return;
                }
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            intent.putExtra("com.android.browser.application_id", "flipboard");
            this.activity.startActivity(intent);
        }
    }
}
