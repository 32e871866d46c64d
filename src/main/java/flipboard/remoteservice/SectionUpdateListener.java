/*
 * Observes one section for one client request and waits for a terminal update event: END_UPDATE,
 * EXCEPTION or RELOGIN. On the first such event it detaches itself, so it answers only once. It
 * then posts an UpdateResultTask to the UI thread, where MessengerService.reply runs its UI-thread
 * check. Any other event is ignored.
 */
package flipboard.remoteservice;

import android.os.Messenger;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.Observer;

final class SectionUpdateListener implements Observer {
	final IncomingHandler handler;
	final Messenger messenger;
	final String sectionKey;

	SectionUpdateListener(IncomingHandler handler, Messenger messenger, String sectionKey) {
		this.handler = handler;
		this.messenger = messenger;
		this.sectionKey = sectionKey;
	}

	@Override
	public final void onEvent(Object object, Object object2, Object object3) {
		final Section section = (Section) object;
        final SectionUpdateEvent status = (SectionUpdateEvent) object2;
		if (status == SectionUpdateEvent.END_UPDATE ||
				status == SectionUpdateEvent.EXCEPTION ||
				status == SectionUpdateEvent.RELOGIN) {
			section.removeObserver(this);
			FlipboardManager.instance.postToUiThread(new UpdateResultTask(this, status, section));
		}
	}
}
