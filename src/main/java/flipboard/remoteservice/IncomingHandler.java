/*
 * Dispatches client messages for the service. ADD_CLIENT and REMOVE_CLIENT keep the service's
 * client list and per-client registration bundles in step. MSG_REQUEST schedules a timeout task
 * and a FeedsFileListener for each registered client. Once the feeds file is ready, that listener
 * calls requestSection. requestSection finds or creates the section, attaches a
 * SectionUpdateListener that replies on completion, logs usage, and starts either a full update or
 * a load-more fetch.
 */
package flipboard.remoteservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.WatchedFile;
import flipboard.util.Logger;

import java.util.Locale;

final class IncomingHandler extends Handler {
	final MessengerService service;

	IncomingHandler(MessengerService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case ADD_CLIENT:
				NetworkManager.instance.refreshConnectionState();
				// The bundle sent with registration is kept so later requests can report the
				// caller's package name and library version.
				service.clients.add(msg.replyTo);
				service.clientData.put(msg.replyTo, msg.getData());
				break;
			case REMOVE_CLIENT:
				service.clients.remove(msg.replyTo);
				service.clientData.remove(msg.replyTo);
				// The forced refresh runs only when the last client leaves and no activity is
				// open.
				if (service.clients.isEmpty() && FlipboardManager.instance.getActiveActivityCount() == 0) {
					NetworkManager.instance.forceRefreshConnectionState();
				}
				break;
			case MSG_REQUEST:
				// Every registered client, last registered first, gets its own listener, timeout
				// and reply built from the same request bundle.
				for (int i = service.clients.size() - 1; i >= 0; i--) {
					Bundle data = msg.getData();
					final String categoryId = data.getString("categoryId");
					// Built before validation so error replies can be keyed; for example news, US,
					// TEXT gives "news_US_TEXT", and a missing field appears as "null".
					final String requestKey = categoryId + "_" + data.getString("country") + "_" + data.getString("contentType");
					final Messenger messenger = service.clients.get(i);
					final String contentTypeName = data.getString("contentType");
					final String language = data.getString("language");
					final String country = data.getString("country");
					ContentType parsedType = null;
					if (contentTypeName != null) {
						try {
							parsedType = ContentType.valueOf(contentTypeName);
						} catch (IllegalArgumentException e) {
							Logger.mainLogger.warn(e);
						}
					}
					// An invalid request gets an immediate failure reply, and no timeout or file
					// watch is set up for it.
					if (parsedType == null || language == null || country == null) {
						Logger.mainLogger.warn("Invalid request arguments for: %s", requestKey);
						MessengerService.reply(service, requestKey, false, messenger, ReplyError.INVALID_ARGUMENTS.toString());
						continue;
					}
					final ContentType contentType = parsedType;
					final Locale locale = new Locale(language, country);

					// add a timeout task so the client is not kept waiting forever
					final int timeout = FlipboardManager.instance.getConfig().feedFetchLibraryTimeoutInterval;
					// The config value is in seconds, so 30 becomes a delay of 30000 ms.
					FlipboardManager.instance.postDelayed(timeout * 1000L, new TimeoutTask(this, messenger, timeout, requestKey));

					// will load feeds file if needed, and request the correct section from Flipboard server
					WatchedFile watchFeedsFile = FlipboardManager.instance.watchFile("externalLibraryFeeds.json", new FeedsFileListener(this, messenger, data, categoryId, locale, contentType, requestKey));
					// Registering the listener and refreshing can both deliver the file, which is
					// why FeedsFileListener replies at most once.
					watchFeedsFile.refreshIfNeeded();
				}
				break;
			default:
				super.handleMessage(msg);
		}
	}

	final void requestSection(final String sectionId, final String requestKey, String pageKey, Bundle clientData, final Messenger messenger) {
		// A null id is answered with INVALID_ARGUMENTS before any section is looked up or created.
		if (sectionId == null) {
			Logger.mainLogger.warn("Invalid section id for: %s", requestKey);
			MessengerService.reply(service, requestKey, false, messenger, ReplyError.INVALID_ARGUMENTS.toString());
			return;
		}

		// find the existing section, or create and add a new one
		final Section section;
		Section section2 = SectionLookup.findSection(sectionId);
		if (section2 == null) {
			Logger.mainLogger.warn("Adding section to Flipboard: " + requestKey);
			// A new section is marked updated and added to the current user's sections, so
			// findSection returns it for later requests with the same id.
			section2 = new Section(sectionId, null, null, null, false);
			section2.markUpdated(true);
			FlipboardManager.instance.getCurrentUser().addSection(section2, false);
		}
		section = section2;

		// register callback - called when the section has been updated
		section.addObserver(new SectionUpdateListener(this, messenger, requestKey));
		
		// kick off the section update
		final boolean isLoadMore = pageKey != null;
		UsageEvent event = new UsageEvent("get");
		event.putData("what", "section");
		event.putData("sectionIdentifier", section.getId());
		event.putData("isLoadMore", isLoadMore);
		String appPackage = clientData.getString("apic");
		if (appPackage != null) {
			event.putData("externalApp", appPackage);
		}
		String libraryVersion = clientData.getString("apiv");
		if (libraryVersion != null) {
			event.putData("libraryVersion", libraryVersion);
		}
		event.putData("sectionType", requestKey.toLowerCase(Locale.US));
		event.send();
		if (isLoadMore) {
			section.fetchMoreFrom(true, pageKey, clientData);
		} else {
			section.update(true, null, true, clientData);
		}
	}

	final static int ADD_CLIENT = 1;
	final static int REMOVE_CLIENT = 2;
	final static int MSG_REQUEST = 3;
}
