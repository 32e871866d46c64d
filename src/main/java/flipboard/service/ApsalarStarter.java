/*
 * Starts an Apsalar SDK session with the application context, then records in the manager that the
 * session has begun.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;

final class ApsalarStarter implements Runnable {
	private final FlipboardManager service;

	ApsalarStarter(FlipboardManager service) {
		this.service = service;
	}

	@Override
	public final void run() {
		com.apsalar.sdk.Apsalar.startSession(FlipboardApplication.sInstance, "YOUR_APSALAR_API_KEY", "YOUR_APSALAR_SECRET");
		this.service.apsalarStarted = true;
	}
}
