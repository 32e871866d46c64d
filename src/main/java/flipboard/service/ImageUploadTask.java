/*
 * Uploads an image file to the service's image URL endpoint, passing width, height and a reserved
 * key as query parameters. upload records the arguments and starts the task. execute streams the
 * file as a chunked POST and reports the JSON outcome through onSuccess or onError.
 */
package flipboard.service;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

public final class ImageUploadTask extends FlapRequestTask {

	ResultCallback callback;

	private File imageFile;
	private String mimeType;
	private long imageSize;
	private int width;
	private int height;
	final FlapClient service;

	private String reservedKey;

	ImageUploadTask(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	public final ImageUploadTask upload(String key, File imageFile,
			String contentType, long size, int width, int height,
			ResultCallback callback) {
		this.reservedKey = key;
		this.imageFile = imageFile;
		this.mimeType = contentType;
		this.imageSize = size;
		this.callback = callback;
		this.width = width;
		this.height = height;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String url = service.buildApiUrl("/v1/social/imageURL",
				user, "width", width, "height", height, "reserved",
				reservedKey);

		StatusLine status = null;

		try {
			HttpPost request = new HttpPost(url);
			// FileEntity streams the file from disk with the given MIME type as its Content-Type,
			// and chunked mode omits Content-Length.
			FileEntity e = new FileEntity(imageFile, mimeType);
			e.setChunked(true);
			request.setEntity(e);
			HttpResponse response = service
					.execute(request);
			status = response.getStatusLine();
			ResultResponseReader reader = new ResultResponseReader(
					service, openStream(request, response));

			// Any status other than 200 is reported with its status line, and the body is left
			// unread.
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				callback
						.onError("Unexpected response from flap: "
								+ status);
				return;
			}
			JsonObject r = (JsonObject) reader.readNext();
			if (r != null) {
				// When success is true, the whole object goes to onSuccess. Otherwise its
				// errormessage goes to onError, and an empty stream is reported as its own error.
				if (r.getBoolean("success")) {
					callback.onSuccess(r);
				} else {
					callback.onError(r.getString("errormessage"));
				}
			} else {
				callback
						.onError("Unexpected null response from flap");
			}

			return;
		} catch (NetworkException e) {
			callback.onError(e.getMessage());
			return;
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("unexpected exception: " + e);
		} finally {
			// Clears the callback on every exit path, including the early returns above, so the
			// task holds no reference after execute.
			callback = null;
		}

	}
}
