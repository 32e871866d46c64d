/*
 * Records a share by the current user on an item's commentary, on the UI thread. It finds the
 * account for the item's serviceKey. Unless a share comment from that account already exists, it
 * adds one at the front and increments shareCount. Observers are notified whenever an account is
 * found, even when nothing changed.
 */
package flipboard.model;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.Iterator;

final class ShareRunnable implements Runnable {
	final FeedItem2 item;

	ShareRunnable(FeedItem2 item) {
        this.item = item;
	}

	@Override
	public final void run() {
		item.ensureState();
        Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(item.serviceKey);
        if (account != null) {
            CommentaryItem social = item.state;
            boolean shared = false;
            if (account != null) {
                Iterator<Comment> iterator = social.comments.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Comment comment = iterator.next();
                    if ("share".equals(comment.type) && account.matchesService(comment.name, comment.icon)) {
                        shared = true;
                        break;
                    }
                } while (true);
            }
            // Running this twice adds only one share comment, because the scan above finds the
            // first one.
            if (true != shared) {
                Comment comment = (new Comment()).bind(String.valueOf("share"), null, account);
                social.comments.add(0, comment);
                social.shareCount++;
            }
            item.notifyObservers();
        }
	}

}
