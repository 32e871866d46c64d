/*
 * Opens a feed item's link when its menu entry is clicked, either inside the app through
 * AndroidUtil.openDetailActivity or in an external viewer through an ACTION_VIEW intent. An item
 * without sourceDomainUrl opens nothing, and the click is consumed in every case.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.service.Account;
import flipboard.util.AndroidUtil;

final class OpenLinkMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
    final FeedItem2 item;
    final flipboard.service.Section section;
    final FlipboardActivity activity;

    OpenLinkMenuClickListener(FeedActivity feedActivity, FeedItem2 item, flipboard.service.Section section, FlipboardActivity activity) {
        this.feedActivity = feedActivity;
        this.item = item;
        this.section = section;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (item.sourceDomainUrl != null) {
            String url;
            // When the item has tags, its first tag replaces sourceDomainUrl as the link, e.g.
            // tags [x, y] open x.
            if (item.tagList != null && !item.tagList.isEmpty()) {
                url = item.tagList.get(0);
            } else {
                url = item.sourceDomainUrl;
            }
            // signed-in service accounts open the link through AndroidUtil
            if (item.serviceKey != null) {
                // The in-app path also needs the matching account to report non-null items. With
                // no matching account or null items, control falls through to the external intent.
                Account account = feedActivity.service.getCurrentUser().findAccountByName(item.serviceKey);
                if (account != null && account.getItems() != null) {
                    // The section id goes in as the username argument, or null when there is no
                    // section.
                    String username = null;
                    if (section != null) {
                        username = section.getSectionId();
                    }
                    AndroidUtil.openDetailActivity(feedActivity, url, username);
                    return true;
                }
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // EXTRA_APPLICATION_ID lets the browser reuse the window tagged with this id instead
            // of opening a new one for each link.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, "flipboard");
            activity.startActivity(intent);
        }
        return true;
    }

}
