/*
 * Asks the shortenSection endpoint for a short link to a section, sending the section id, title,
 * image URL, description and message as query parameters of a body-less POST. The first JSON
 * object of a 200 reply is checked for a success flag. If it is true, the whole object goes to
 * onSuccess; if false, its errormessage goes to onError. A missing object or any other status also
 * ends in onError.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

final class ShortenSectionRequest extends FlapRequestTask {
	final FlapClient flapClient;
	String sectionId;
	String title;
	String imageUrl;
	String description;
	String message;
	boolean createAction;
	ResultCallback callback;

	ShortenSectionRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	/**
	 * Only stores the arguments and starts the task; the URL is built later, in execute.
	 */
	public final ShortenSectionRequest execute(String sectionId, String title, String imageUrl, String description,
			String message, boolean createAction, ResultCallback callback) {
		this.callback = callback;
		this.sectionId = sectionId;
		this.title = title;
		this.imageUrl = imageUrl;
		this.description = description;
		this.message = message;
		this.createAction = createAction;
		start();
		return this;
	}

	@Override
	protected void execute() {
		final StringBuilder sb = new StringBuilder(flapClient.buildApiUrl("/v1/social/shortenSection", user,
																	   "sectionid", sectionId,
																	   "title", title,
																	   "imageUrl", imageUrl,
																	   "description", description,
																	   "message", message));
		// The flag adds one fixed parameter, createAction=inviteToContribute, after the parameters
		// that buildApiUrl produced.
		if (createAction) {
			sb.append("&createAction=").append("inviteToContribute");
		}

		String targetUrl = sb.toString();

		try {
			// All data travels in the URL; the POST carries no entity.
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
			callback.onError(ex.getMessage());
		} catch (IOException ex) {
			FlapClient.log.error(ex);
			callback.onError("unexpected exception: " + ex);
		} finally {
			// Released in every outcome so the callback is not held after completion.
			this.callback = null;
		}
	}
}
