/*
 * Applies a requested like state to an item's commentary on the UI thread, using the current
 * user's account for the item's service. It adds a like comment at the front, or removes the first
 * like comment matching the account, and adjusts likeCount. It then reads isLiked back from the
 * state and notifies observers only if that value changed.
 */
package flipboard.model;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.Iterator;

final class LikeRunnable implements Runnable {
	final FeedItem2 item;
	final boolean liked;

	LikeRunnable(FeedItem2 item, boolean liked) {
        this.item = item;
        this.liked = liked;
	}

	@Override
	public final void run() {
		boolean before = item.isLiked();
		item.ensureState();
		Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(item.getServiceName());
		if (account != null) {
			CommentaryItem social = item.state;
			boolean newValue = liked;
			// Leaving this labeled block ends the removal scan early when no matching like exists,
			// so likeCount is not decremented.
			search:
			{
				if (newValue != social.hasLike(account)) {
					if (!newValue) {
						Iterator<Comment> iterator = social.comments.iterator();
						Comment comment;
						do {
							if (!iterator.hasNext())
								break search;
							comment = iterator.next();
						} while (!"like".equals(comment.type) || !account.matchesService(comment.name, comment.icon));
						iterator.remove();
						social.likeCount--;
					} else {
						Comment comment = (new Comment()).bind("like", null, account);
						social.comments.add(0, comment);
						social.likeCount++;
					}
				}
			}
			item.isLiked = item.state.hasLike(account);
			if (before != item.isLiked)
				item.notifyObservers();
		}
	}

}
