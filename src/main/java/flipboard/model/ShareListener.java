/*
 * Wraps a caller's handler for one share request started by FeedItem2.share. On success it passes
 * the result on, marks the section for refresh and posts a RefreshRunnable. On error or a login
 * prompt it reverses the like, but only while it is still the item's dataStore, then passes the
 * call on.
 */
package flipboard.model;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceLoginHandler;

final class ShareListener extends ServiceLoginHandler {

    final FeedItem2 owner;
    final ServiceLoginHandler listener;
    final Section account;
    final boolean animated;

    ShareListener(FeedItem2 item, ServiceLoginHandler callback, Section section, boolean liked) {
        owner = item;
        listener = callback;
        account = section;
        animated = liked;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        // With no caller handler, success neither marks the section nor posts the refresh.
        if (listener != null) {
            listener.onSuccess(result);
            account.setNeedsRefresh(true);
            FlipboardManager.instance.postToUiThread(new RefreshRunnable(this));
        }
    }

    @Override
    public final void onError(String s) {
        // A newer share has replaced dataStore when this check fails, so an older failure must not
        // undo the newer like state.
        if (this == owner.dataStore)
            owner.updateLiked(!animated);
        if (listener != null)
            listener.onError(s);
    }

    @Override
    public final void showLogin(FlipboardActivity activity, String title, String message) {
        if (this == owner.dataStore)
            owner.updateLiked(!animated);
        if (listener != null)
            listener.showLogin(activity, title, message);
    }

}
