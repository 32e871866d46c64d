/*
 * Watches the user for sync events while the notifications row is selected. When muted authors
 * change, it refills the content grid from the section's current items. Every other sync event is
 * ignored.
 */
package flipboard.activities;

final class MutedAuthorsListener implements flipboard.util.Observer {
    final ContentDrawerTabletAdapter adapter;
    final flipboard.service.Section section;

    MutedAuthorsListener(ContentDrawerTabletAdapter adapter, flipboard.service.Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public final void onEvent(Object sender, Object event, Object data) {
        flipboard.service.SyncEvent syncEvent = (flipboard.service.SyncEvent)event;
        switch(syncEvent) {
            case MUTED_AUTHORS_CHANGED:
                this.adapter.drawerActivity.populateContent(this.section, this.section.getItems());
                break;
            default:
                break;
        }
    }
}
