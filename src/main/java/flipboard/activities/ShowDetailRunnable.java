/*
 * Runs on the UI thread once the section holds the requested item. Albums are opened through
 * SocialHelper and the detail activity finishes; other items get a view built and shown.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.SocialHelper;

final class ShowDetailRunnable implements Runnable {
    final SectionUpdateListener listener;

    ShowDetailRunnable(SectionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.activity.currentItem.isAlbum()) {
            SocialHelper.openItem(listener.activity.currentItem, listener.activity, listener.activity.contentDiscoveryBundle);
            listener.activity.finish();
        } else {
            // The item view is built first, then the content view is reset, then the new view is
            // shown.
            View currentView = listener.activity.createItemView(listener.activity.currentItem);
            listener.activity.resetContentView();
            listener.activity.showItemView(currentView, listener.activity.currentItem);
        }
    }
}
