/*
 * Observer that, on any event, posts GoogleSsoLinkRunnable to the UI thread carrying the
 * successful Response; the event arguments are ignored.
 */
package flipboard.activities;

import flipboard.model.Response;
import flipboard.util.Observer;

final class GoogleSsoLinkCallback implements Observer {
	final GoogleSsoCallback callback;

	final Response result;

	GoogleSsoLinkCallback(GoogleSsoCallback callback, Response result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void onEvent(Object sender, Object state, Object data) {
		this.callback.activity.service.postToUiThread(new GoogleSsoLinkRunnable(this));
	}
}
