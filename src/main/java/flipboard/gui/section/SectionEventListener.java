/*
 * Reacts to section update events, which arrive as the second onEvent argument, by posting the
 * matching UI work through the fragment's restorer. The end of an update leads to a page refresh,
 * a profile header or the empty state. A new cover item reprocesses items, new sidebar data
 * refreshes pageboxes, and an accepted invite starts the invite flow with the third argument. All
 * other events are ignored.
 */
package flipboard.gui.section;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.Observer;

final class SectionEventListener implements Observer {
    final SectionFragment section;

    SectionEventListener(SectionFragment sectionFragment) {
        this.section = sectionFragment;
    }

    @Override
    public final void onEvent(Object target, Object event, Object arg) {
        SectionUpdateEvent sectionUpdateEvent = (SectionUpdateEvent) event;
        if (sectionUpdateEvent == SectionUpdateEvent.END_UPDATE) {
            // On tablets, the end of an update also clears the scrubber's loading state.
            if (this.section.isTablet) {
                this.section.sectionRestorer.postToUiThread(new ClearNytimesRunnable(this));
            }
            if (this.section.section.hasLoadedItems()) {
                // The third argument must be a JsonObject here; its "refresh" flag decides whether
                // processNewItems refreshes.
                this.section.sectionRestorer.postToUiThread(new ProcessNewItemsRunnable(this, ((JsonObject) arg).getBoolean("refresh")));
                return;
            } else if ("profile".equals(this.section.section.getMetaType()) && !FlipboardManager.isChinaBuild) {
                ProfileHeaderView header = new ProfileHeaderView(this.section.getActivity());
                FlipboardManager.instance.postToUiThread(new AddProfileHeaderRunnable(this, header));
                return;
            } else if (this.section.emptyStateView != null) {
                // This call runs directly on the current thread and is not posted.
                this.section.emptyStateView.loadNextPage();
                return;
            } else {
                return;
            }
        }
        if (sectionUpdateEvent == SectionUpdateEvent.NEW_COVER_ITEM) {
            this.section.sectionRestorer.postToUiThread(new ShowLoadingRunnable(this));
        } else if (sectionUpdateEvent == SectionUpdateEvent.NEW_SIDEBAR_DATA) {
            this.section.sectionRestorer.postToUiThread(new RefreshPageboxRunnable(this));
        } else if (sectionUpdateEvent == SectionUpdateEvent.ACCEPT_INVITE) {
            this.section.sectionRestorer.postToUiThread(new InviteRunnable(this, arg));
        }
    }
}
