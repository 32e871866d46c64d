package flipboard.remoteservice;

import android.os.Messenger;

/**
 * Replies with a timeout error after the set timeout period if the client
 * is still registered with the service.
 */
final class TimeoutTask implements Runnable {
	final IncomingHandler handler;
	final Messenger messenger;
	final int timeout;
	final String requestKey;

	TimeoutTask(IncomingHandler handler, Messenger messenger, int timeout, String requestKey) {
		this.handler = handler;
		this.messenger = messenger;
		this.timeout = timeout;
		this.requestKey = requestKey;
	}
	
	@Override
	public final void run() {
		if (handler.service.clients.contains(messenger)) {
			MessengerService.logger.warn("Timeout of %d seconds has occured while fetching items for library, replying error", timeout);
			MessengerService.reply(handler.service, requestKey, false, messenger, ReplyError.TIMEOUT.toString());
		}
	}
}
