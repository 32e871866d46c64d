/*
 * Waits for the externalLibraryFeeds.json watched file on behalf of one client request, then
 * answers that request. Whichever callback arrives first (loaded, error or maintenance) triggers
 * sendReply. sendReply builds client metadata from the bundle stored at ADD_CLIENT, resolves the
 * section id, and either asks IncomingHandler to fetch the section or replies with an error.
 * Afterwards the listener removes itself from the service's watched file.
 */
package flipboard.remoteservice;

import android.os.Bundle;
import android.os.Messenger;

import flipboard.io.NetworkManager;
import flipboard.service.WatchListener;

import java.util.Locale;

final class FeedsFileListener implements WatchListener {
	final IncomingHandler handler;
	final Messenger messenger;
	final Bundle requestData;
	final String categoryId;
	final Locale locale;
	final ContentType contentType;
	final String requestKey;

	FeedsFileListener(IncomingHandler handler, Messenger messenger, Bundle requestData,
			String categoryId, Locale locale, ContentType contentType, final String requestKey) {
		this.handler = handler;
		this.messenger = messenger;
		this.requestData = requestData;
		this.categoryId = categoryId;
		this.locale = locale;
		this.contentType = contentType;
		this.requestKey = requestKey;
	}

	@Override
	public final void onLoaded(final String filename, final byte[] data,
			final boolean usedDefaultValue) {
		sendReply();
	}

	@Override
	public final void onError(final String reason) {
		MessengerService.logger.warn("feeds file failed: %s", reason);
		sendReply();
	}

	@Override
	public final void onMaintenance(final String reason) {
		MessengerService.logger.warn("feeds file maintenance: %s", reason);
		sendReply();
	}

	/**
	 * Read and set only inside the synchronized sendReply; it is set before any work, so a later
	 * callback returns at once.
	 */
	private boolean replied;

	// the file's download thread may deliver it too while addListener delivers it: one request per message
	private synchronized void sendReply() {
		if (replied) {
			return;
		}
		replied = true;
		// Null when the messenger never registered with ADD_CLIENT; the metadata keys are then
		// left out and the request still proceeds.
		final Bundle clientBundle = handler.service.clientData.get(messenger);
		final Bundle clientData = new Bundle();
		if (clientBundle != null) {
			clientData.putString("apic",
					clientBundle.getString("AppPackageName"));
			clientData.putString("apiv",
					clientBundle.getString("LibraryVersion"));
			// The token comes from the request bundle, not from the registration bundle.
			clientData.putString("apit", requestData.getString("token"));
		}
		if (NetworkManager.instance.isNetworkAvailable()) {
			// convert category, locale and contentType to section identifier for Flipboard API
			final String sectionId = SectionLookup.getSectionId(categoryId, locale, contentType);
			if (sectionId != null) {
				handler.requestSection(sectionId, requestKey, requestData.getString("pageKey"), clientData, messenger);
			} else {
				MessengerService.reply(handler.service, requestKey, false, messenger, ReplyError.INVALID_ARGUMENTS.toString());
			}
		} else {
			MessengerService.reply(handler.service, requestKey, false, messenger, ReplyError.NO_NETWORK_CONNECTIVITY.toString());
		}
		handler.service.watchFile.removeListener(this);
	}
}
