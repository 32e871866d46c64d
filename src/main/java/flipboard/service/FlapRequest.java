/*
 * Sends a GET built by the subclass's buildUrl, reads one Response line from the reply and reports
 * it to a FlapCallback. Subclasses set callback and their fields before start. cancel can close
 * the reply stream while execute is reading it, and the two coordinate through the response and
 * canceled fields.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.model.Response;

/**
 * Base class for Flap API GET requests whose reply is read as a single Response.
 */
abstract class FlapRequest extends FlapRequestTask {
	
	final FlapClient service;
	
	FlapCallback callback;

	/**
	 * Kept so that cancel can close the stream. It is set just before reading and cleared once the
	 * stream is closed by either path.
	 */
	ObjectLineStream<Response> response;

	boolean canceled;
	
	long startTime;

	FlapRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	@Override
	protected final void execute() {
		assert callback != null;
		startTime = System.currentTimeMillis();
		String url = buildUrl();
		
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse httpResponse = service.execute(request);
			StatusLine status = httpResponse.getStatusLine();
			int code = status.getStatusCode();
			
			ObjectLineStream<Response> reader = new FlapResponseReader(this, openStream(request, httpResponse));
			response = reader;
			switch (code) {
			case HttpStatus.SC_OK:
				try {
					Response r = reader.readNext();
					// The checks run in order: a missing reply, then a cancel made during the
					// read, then the success flag. Only a successful, uncanceled reply reaches
					// onResult, and userInfo is preferred over the whole Response there.
					if (r == null) {
						callback.onError("Unexpected null response from flap");
					} else if (canceled) {
						callback.onError("request was canceled");
					} else if (!r.success) {
						callback.onError(r.code, r.message != null ? r.message : "");
					} else {
						callback.onResult(r.userInfo != null ? r.userInfo : r);
					}
				} finally {
					closeResponse();
				}
				break;
			// A 418 status goes to onMaintenance, whose default in FlapCallback turns it into
			// error 1100.
			case 418:
				callback.onMaintenance();
				break;
			
			default:
				callback.onError("Unexpected response from flap: " + status);
			}
		} catch (NetworkException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("unexpected exception: " + e);
		} finally {
			callback = null;
		}
	}
	
	@Override
	public boolean cancel() {
		synchronized (this) {
			// Returns false if the request is already canceled or the stream is not open or
			// already closed. Otherwise it closes the stream asynchronously and marks the request
			// canceled.
			if (canceled || response == null) {
				return false;
			} else {
				canceled = true;
				response.closeAsync();
				response = null;
				return true;
			}
		}
	}

	private synchronized void closeResponse() throws IOException {
		// Skips the close after a cancel, since cancel has already closed and cleared the stream.
		if (!canceled && response != null) {
			response.close();
			response = null;
		}
	}

	protected abstract String buildUrl();
}
