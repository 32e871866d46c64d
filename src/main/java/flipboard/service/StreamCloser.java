/*
 * Closes an ObjectLineStream when run, on whatever thread runs it; a close failure is logged as a
 * warning, not thrown.
 */
package flipboard.service;

import java.io.IOException;

final class StreamCloser implements Runnable {
	final ObjectLineStream stream;

	StreamCloser(ObjectLineStream stream) {
		this.stream = stream;
	}

	@Override
	public final void run() {
		try {
			stream.close();
		} catch (IOException ex) {
			FlapClient.log.warn("error closing stream: %-E", ex);
		}
	}
}
