/*
 * User observer created by TOCPage while the page is attached. Every sync event, whatever its kind
 * or payload, posts a SectionUpdateRunnable so the page header refreshes on the UI thread.
 */
package flipboard.gui.toc;

import flipboard.service.FlipboardManager;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.Observer;

final class SectionUpdateListener implements Observer<User, SyncEvent, Object> {
    final TOCPage page;

    SectionUpdateListener(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(User user, SyncEvent event, Object data) {
        FlipboardManager.instance.postToUiThread(new SectionUpdateRunnable(this, user));
    }
}
