/*
 * Shares one feed item, identified by its magazine id and service key, through the social share
 * endpoint and reports the parsed JSON reply to a ResultCallback. A 200 reply whose object has
 * success true counts as shared: it is logged as a usage event with the elapsed time and goes to
 * onSuccess. A false success, an empty reply or any other status goes to onError.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;

public final class ShareRequest extends FlapRequestTask {
	final FlapClient flapClient;
	final FeedItem2 item;
	final Section source;
	ResultCallback callback;

	ShareRequest(FlapClient flapClient, User user, Section source, FeedItem2 item) {
		super(flapClient, user);
		this.flapClient = flapClient;
		this.item = item;
		this.source = source;
	}

	public final ShareRequest execute(ResultCallback callback) {
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected void execute() {
		// Start time for the share duration: a success 350 ms after this point is tracked as 350.
		long ts = System.currentTimeMillis();
		String targetUrl = flapClient.buildApiUrl("/v1/social/share", user, "oid", item.getMagazineId(), "service", item.serviceKey);

		try {
			final HttpGet getMethod = new HttpGet(targetUrl);
			getMethod.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse response = flapClient.execute(getMethod);
			final StatusLine status = response.getStatusLine();
			ResultResponseReader resultReader = new ResultResponseReader(flapClient, openStream(getMethod, response));
			switch (status.getStatusCode()) {
			case HttpStatus.SC_OK:
				JsonObject object = (JsonObject) resultReader.readNext();
				if (object != null) {
					if (object.getBoolean("success")) {
						UsageEvent.trackShare("shared", System.currentTimeMillis() - ts, source, item, null);
						callback.onSuccess(object);
					} else {
						// On failure the server's errormessage field is passed through as the
						// error text.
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
			callback.onError(ex.getMessage());
		} catch (IOException ex) {
			FlapClient.log.error(ex);
			callback.onError("unexpected exception: " + ex);
		} finally {
			// The callback is released after it has been called, whatever the outcome.
			this.callback = null;
		}
	}
}
