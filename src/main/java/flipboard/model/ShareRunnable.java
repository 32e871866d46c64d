package flipboard.model;

import flipboard.service.Account2;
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
        Account2 account = FlipboardManager.instance.getCurrentUser().findAccountByName(item.serviceKey);
        if (account != null) {
            CommentaryItem social = item.state;
            boolean shared = false;
            if (account != null) {
                Iterator<Comment> iterator = social.items.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Comment comment = iterator.next();
                    if ("share".equals(comment.kind) && account.matchesService(comment.service, comment.accountName)) {
                        shared = true;
                        break;
                    }
                } while (true);
            }
            if (true != shared) {
                Comment comment = (new Comment()).populate(String.valueOf("share"), null, account);
                social.items.add(0, comment);
                social.shareCount++;
            }
            item.notifyObservers();
        }
	}

}
