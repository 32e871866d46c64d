/*
 * Observes the notifications section once setSelectedPosition starts its refresh. Only END_UPDATE,
 * EXCEPTION and RELOGIN count as finished. On those events it fills the grid if the notifications
 * row is still selected, then detaches itself once the section has loaded items.
 */
package flipboard.activities;

import java.util.List;

/** Shows the notifications section's items once an update of the section has finished. */
final class SectionStatusListener implements flipboard.util.Observer {
    final ContentDrawerTabletAdapter adapter;

    SectionStatusListener(ContentDrawerTabletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onEvent(Object sender, Object event, Object data) {
        flipboard.service.Section section = (flipboard.service.Section)sender;
        flipboard.service.SectionUpdateEvent sectionUpdateEvent = (flipboard.service.SectionUpdateEvent)event;
        List feedItems = section.getItems();
        boolean finished = sectionUpdateEvent == flipboard.service.SectionUpdateEvent.END_UPDATE || sectionUpdateEvent == flipboard.service.SectionUpdateEvent.EXCEPTION || sectionUpdateEvent == flipboard.service.SectionUpdateEvent.RELOGIN;
        String statusMessage = "Notifications status: " + sectionUpdateEvent + "end message: " + finished;
        if(finished) {
            // Position 3 is taken to be the notifications row; if the user has moved to another
            // row, the result is not shown.
            if(this.adapter.selectedPosition == 3) {
                this.adapter.drawerActivity.populateContent(section, feedItems);
                // Non-empty items are also passed to updateSectionItems; an empty or null result
                // posts HideLoadingRunnable to replace the spinner with the no-content text.
                if(feedItems != null && !feedItems.isEmpty()) {
                    flipboard.service.FlipboardManager.updateSectionItems(section, feedItems);
                } else {
                    flipboard.service.FlipboardManager.instance.postToUiThread(new HideLoadingRunnable(this));
                }
            } else {
                flipboard.util.Logger skippedLogger = flipboard.util.Logger.mainLogger;
            }

            // While the section has no loaded items the observer stays attached, so a later update
            // can still fill the grid.
            if(section.hasLoadedItems()) {
                section.removeObserver(this);
                this.adapter.sectionUpdateListener = null;
            }
        }
    }
}
