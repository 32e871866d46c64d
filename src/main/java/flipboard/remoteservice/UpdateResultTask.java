/*
 * Delivers a section update's outcome to its client on the UI thread, and only while that client
 * is still registered. END_UPDATE first refreshes, marks and saves the section, then replies
 * success. EXCEPTION or RELOGIN replies failure, with the event name as the error message.
 */
package flipboard.remoteservice;

import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;

final class UpdateResultTask implements Runnable {
	final SectionUpdateListener listener;
	final SectionUpdateEvent status;
	final Section section;

	UpdateResultTask(SectionUpdateListener listener, SectionUpdateEvent status, Section section) {
		this.listener = listener;
		this.status = status;
		this.section = section;
	}

	@Override
	public final void run() {
		if (listener.handler.service.clients.contains(listener.messenger)) {
			if (status == SectionUpdateEvent.END_UPDATE) {
				section.refreshToc();
				section.markUpdated(true);
				section.saveIfChanged();
				MessengerService.reply(listener.handler.service, listener.sectionKey, true, listener.messenger, null);
			} else if (status == SectionUpdateEvent.EXCEPTION || status == SectionUpdateEvent.RELOGIN) {
				MessengerService.reply(listener.handler.service, listener.sectionKey, false, listener.messenger, status.toString());
			}
		}
	}
}
