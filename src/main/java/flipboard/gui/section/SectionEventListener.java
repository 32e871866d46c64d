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
    public final void onEvent(Object target, Object arg1, Object arg2) {
        SectionUpdateEvent sectionUpdateEvent = (SectionUpdateEvent) arg1;
        if (sectionUpdateEvent == SectionUpdateEvent.END_UPDATE) {
            // On tablets, the end of an update also clears the scrubber's loading state.
            if (this.section.isTablet) {
                this.section.sectionRestorer.postToUiThread(new ClearNytimesRunnable(this));
            }
            if (this.section.section.hasLoadedItems()) {
                // The third argument must be a JsonObject here; its "refresh" flag decides whether
                // processNewItems refreshes.
                RefreshRunnable2 refreshRunnable = new RefreshRunnable2(this, ((JsonObject) arg2).getBoolean("refresh"));
                this.section.sectionRestorer.postToUiThread(refreshRunnable);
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
        ShowLoadingRunnable showLoadingRunnable;
        if (sectionUpdateEvent == SectionUpdateEvent.NEW_COVER_ITEM) {
            showLoadingRunnable = new ShowLoadingRunnable(this);
            this.section.sectionRestorer.postToUiThread(showLoadingRunnable);
        } else if (sectionUpdateEvent == SectionUpdateEvent.NEW_SIDEBAR_DATA) {
            RefreshPageboxRunnable pageboxRunnable = new RefreshPageboxRunnable(this);
            this.section.sectionRestorer.postToUiThread(pageboxRunnable);
        } else if (sectionUpdateEvent == SectionUpdateEvent.ACCEPT_INVITE) {
            InviteRunnable inviteRunnable = new InviteRunnable(this, arg2);
            this.section.sectionRestorer.postToUiThread(inviteRunnable);
        }
    }
}
