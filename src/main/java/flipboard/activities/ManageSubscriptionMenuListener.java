/*
 * Menu click handler that opens ServiceLoginActivity for the item's service with the subscribe
 * flag set, started from the activity it was built with, and reports the click as handled.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.MenuItem;

import flipboard.model.FeedItem2;
import flipboard.service.Section;

/**
 * Opens the subscription page of the item's service for a purchased premium item.
 */
final class ManageSubscriptionMenuListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem2 item;
    final Section section;

    ManageSubscriptionMenuListener(FeedActivity activity, FeedItem2 item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        activity.startActivity(new Intent(activity, ServiceLoginActivity.class)
                .putExtra("service", item.serviceKey).putExtra("subscribe", true));
        // Returning true consumes the click, so the menu does no further handling of it.
        return true;
    }
}
