/*
 * Scrolls the given content drawer view's list to offset (0, 0) when run, which resets it to the
 * top.
 */
package flipboard.activities;

import flipboard.gui.ContentDrawerView;

final class ContentDrawerScrollResetRunnable implements Runnable {
    final ContentDrawerPhoneActivity activity;
    final ContentDrawerView view;

    ContentDrawerScrollResetRunnable(ContentDrawerPhoneActivity activity, ContentDrawerView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.listView.scrollTo(0, 0);
    }
}
