/*
 * Receives content drawer events from the dialog helper and posts the work to the UI thread
 * instead of touching the adapter directly. A top-level invalidation carries the new item list in
 * data and goes to ContentDrawerUpdateRunnable. An account update only redraws the rows through
 * AdapterRefreshRunnable, and every other event is ignored.
 */
package flipboard.activities;

import flipboard.service.ContentDrawerEvent;

import java.util.List;

final class ContentDrawerTabletEventListener implements flipboard.util.Observer {
    final ContentDrawerTabletActivity activity;
    final ContentDrawerTabletAdapter adapter;

    ContentDrawerTabletEventListener(ContentDrawerTabletAdapter adapter, ContentDrawerTabletActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object sender, Object event, Object data) {
        ContentDrawerEvent serviceEvent = (ContentDrawerEvent)event;
        if(serviceEvent == ContentDrawerEvent.TOPLEVEL_INVALIDATED) {
            List items = (List)data;
            this.adapter.drawerActivity.service.postToUiThread(new ContentDrawerUpdateRunnable(this, items));
        } else if(serviceEvent == ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED) {
            this.adapter.drawerActivity.service.postToUiThread(new AdapterRefreshRunnable(this));
        }

    }
}
