/*
 * Watches sections for RELOGIN events and posts a ReloginRunnable, carrying the section and the
 * event message, to the UI thread. Every other event is ignored.
 */
package flipboard.service;

import flipboard.util.Observer;

final class ReloginListener implements Observer<Section, SectionUpdateEvent, Object> {
    final User owner;

    ReloginListener(User owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Section properties, SectionUpdateEvent event, Object message) {
        switch (event) {
        case RELOGIN:
            owner.service.postToUiThread(new ReloginRunnable(this, properties, message));
            break;
        default:
            break;
        }
    }
}
