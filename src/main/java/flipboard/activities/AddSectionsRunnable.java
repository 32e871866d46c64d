/*
 * Adds an optional account, a page title and a list of section items to a drawer page, on the UI
 * thread.
 */
package flipboard.activities;

import flipboard.model.FeedItem;
import flipboard.service.Account;

import java.util.List;

final class AddSectionsRunnable implements Runnable {

    final DrawerSectionsLoadedCallback parent;
    final Account account;
    final String title;
    final List sections;

    AddSectionsRunnable(DrawerSectionsLoadedCallback parent, Account account, String title,
                        List sections) {
        this.parent = parent;
        this.account = account;
        this.title = title;
        this.sections = sections;
    }

    @Override
    public final void run() {
        if (account != null) {
            // The account goes in first so it comes before the items in the adapter.
            parent.view.adapter.addItem(account);
        }
        parent.view.setNextPage(title);
        // The raw list is cast to FeedItem elements. Each is added in list order.
        for (FeedItem item : (List<FeedItem>) sections) {
            parent.view.adapter.addItem(item);
        }
    }

}
