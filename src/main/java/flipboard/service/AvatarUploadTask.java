/*
 * Uploads avatar image bytes to the service and reports the JSON outcome to a callback. upload
 * stores the bytes, content type and callback, then starts the task. execute sends the POST and
 * reports through onSuccess or onError.
 */
package flipboard.service;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class AvatarUploadTask extends FlapRequestTask {
	ResultCallback callback;
	private byte[] imageBytes;
	private String contentType;
	private long size;
	final FlapClient service;

	AvatarUploadTask(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	public final AvatarUploadTask upload(byte[] imageBytes,
			String contentType, long size,
			ResultCallback callback) {
		this.imageBytes = imageBytes;
		this.contentType = contentType;
		this.size = size;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		final String UPLOAD_IMAGE = "/v1/flipboard/uploadImage";
		String url = service.buildApiUrl(UPLOAD_IMAGE,
				user, "type", "Avatar");

		StatusLine status = null;

		try {
			HttpPost request = new HttpPost(url);
			ByteArrayEntity e = new ByteArrayEntity(imageBytes);
			e.setContentType(contentType);
			// Chunked transfer sends the body without a Content-Length header.
			e.setChunked(true);
			request.setEntity(e);
			HttpResponse response = service.execute(request);
			status = response.getStatusLine();
			ResultResponseReader reader = new ResultResponseReader(service,
					openStream(request, response));

			// A status other than 200 is reported from the status line alone, and the body reader
			// is never read.
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				callback.onError(
						"Unexpected response from flap: " + status);
				return;
			}
			JsonObject r = (JsonObject) reader.readNext();
			if (r != null) {
				// The first JSON object carries a success flag; on failure its errormessage string
				// is passed to onError, and an empty stream is reported as its own error.
				if (r.getBoolean("success")) {
					callback.onSuccess(r);
				} else {
					callback.onError(r.getString("errormessage"));
				}
			} else {
				callback.onError("Unexpected null response from flap");
			}

			return;
		} catch (NetworkException e) {
			callback.onError(e.getMessage());
			return;
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("unexpected exception: " + e);
		} finally {
			// Runs on every exit, including the early returns, so the task stops referencing the
			// callback once execute ends.
			callback = null;
		}
	}
}
