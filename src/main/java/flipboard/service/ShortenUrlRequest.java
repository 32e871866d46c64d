/*
 * Shortens one URL through the shortenURL endpoint with a body-less POST whose only parameter is
 * that URL. A 200 reply's first JSON object goes to onSuccess when its success flag is true.
 * Otherwise its errormessage, a null-reply message or the HTTP status line goes to onError, as do
 * network and I/O failures.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

final class ShortenUrlRequest extends FlapRequestTask {
	final FlapClient flapClient;
	private String url = null;
	ResultCallback callback;

	ShortenUrlRequest(FlapClient fc, User user) {
		super(fc, user);
		flapClient = fc;
	}

	public final ShortenUrlRequest execute(String targetUrl, ResultCallback callback) {
		this.url = targetUrl;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected void execute() {
		// The url field is read here, on the task's run, after the public execute stored it.
		final String targetUrl = flapClient.buildApiUrl("/v1/social/shortenURL", user,
													 "url", this.url);

		try {
			final HttpPost getMethod = new HttpPost(targetUrl);
			HttpResponse response = flapClient.execute(getMethod);
			final StatusLine status = response.getStatusLine();
			ResultResponseReader resultReader = new ResultResponseReader(flapClient, openStream(getMethod, response));
			switch (status.getStatusCode()) {
			case HttpStatus.SC_OK:
				JsonObject object = (JsonObject) resultReader.readNext();
				if (object != null) {
					if (object.getBoolean("success")) {
						callback.onSuccess(object);
					} else {
						callback.onError(object.getString("errormessage"));
					}
				} else {
					callback.onError("Unexpected null response from flap");
				}
				break;
			default:
				callback.onError("Unexpected response from flap: " + status);
			}
		} catch (NetworkException ex) {
			// Network failures pass their own message; other I/O errors are also logged before
			// being reported.
			callback.onError(ex.getMessage());
		} catch (IOException ex) {
			FlapClient.log.error(ex);
			callback.onError("unexpected exception: " + ex);
		} finally {
			this.callback = null;
		}
	}
}
