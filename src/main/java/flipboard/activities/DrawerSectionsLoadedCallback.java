/*
 * Fills a drawer page with the sections loaded for a service. An empty or failed load shows an
 * error message on the page. Loaded items are added through AddSectionsRunnable on the UI thread.
 * For the "flipboard" service, the current user's account is added ahead of the items.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.ContentDrawerView;
import flipboard.model.FeedItem;
import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

import java.util.List;

final class DrawerSectionsLoadedCallback implements AccountLoadListener {

    final ContentDrawerActivity activity;
    final ContentDrawerView view;
    final ServiceConfig request;

    DrawerSectionsLoadedCallback(ContentDrawerActivity activity, ContentDrawerView view,
                            ServiceConfig request) {
        this.activity = activity;
        this.view = view;
        this.request = request;
    }

    @Override
    public final void onResult(SectionGroup response) {
        List<FeedItem> items = response.getItems();
        // A null list and an empty list are both reported as a load failure.
        if (items == null || items.isEmpty()) {
            view.showMessage(StringIds.loadSectionsFailed);
        } else if (request.fallbackName.equals("flipboard")) {
            addSections(items, response.title,
                    FlipboardManager.instance.getCurrentUser().findAccountByName("flipboard"));
        } else {
            addSections(items, response.title, null);
        }
    }

    @Override
    public final void onError(String error) {
        // The error text is discarded, and the page shows the same message as for an empty result.
        view.showMessage(StringIds.loadSectionsFailed);
    }

    private void addSections(List<FeedItem> items, String title, Account account) {
        FlipboardManager.instance.postToUiThread(new AddSectionsRunnable(this, account, title, items));
    }

}
