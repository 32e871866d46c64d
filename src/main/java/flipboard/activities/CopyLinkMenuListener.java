package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.util.AndroidUtil;

/** The item menu's "Copy link": puts the item's link on the clipboard. */
final class CopyLinkMenuListener implements MenuItem.OnMenuItemClickListener {
    final FeedItem2 item;

    CopyLinkMenuListener(FeedItem2 item) {
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AndroidUtil.copyToClipboard(item.sourceDomainUrl);
        return true;
    }
}
