/*
 * Replaces an item's commentary state wholesale on the UI thread. It recomputes isLiked from the
 * new state for the current user's account on the item's service, then always notifies observers.
 */
package flipboard.model;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class SocialStateRunnable implements Runnable {
    final FeedItem2 item;
    final CommentaryItem social;

    SocialStateRunnable(FeedItem2 item, CommentaryItem social) {
        this.item = item;
        this.social = social;
    }

    @Override
    public final void run() {
        // The old state, including any unpublished local comments, is dropped from the item by
        // this replacement.
        item.state = social;
        FlipboardManager manager = FlipboardManager.instance;
        User user = manager.getCurrentUser();
        Account account = user.findAccountByName(item.getServiceName());
        item.isLiked = social.hasLike(account);
        item.notifyObservers();
    }

}
