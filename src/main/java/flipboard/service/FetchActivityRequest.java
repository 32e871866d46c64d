/*
 * Fetches social activity for a list of item oids and delivers one CommentaryResult to a
 * CommentaryCallback. fetch stores the list and callback and starts the task. On a 200 reply,
 * execute sends a GET and reads the first object with a CommentaryResponseReader. Other statuses
 * and IO failures are reported as messages, and the callback is cleared at the end.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.model.CommentaryResult;

final class FetchActivityRequest extends FlapRequestTask {
	
	final FlapClient service;
	
	List<String> oids;
	
	CommentaryCallback callback;
	
	FetchActivityRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	public final FetchActivityRequest fetch(List<String> oids, CommentaryCallback callback) {
		this.oids = oids;
		this.callback = callback;
		start();
		return this;
	}
	
	@Override
	protected final void execute() {
		// Passes the whole list under oid; how a list is encoded is left to buildApiUrl.
		String url = service.buildApiUrl("/v1/social/activity", user, "oid", oids);
		
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse httpResponse = service.execute(request);
			StatusLine status = httpResponse.getStatusLine();
			CommentaryResponseReader response = new CommentaryResponseReader(service, openStream(request, httpResponse));
			int code = status.getStatusCode();
			switch (code) {
			case HttpStatus.SC_OK:
				CommentaryResult result = (CommentaryResult) response.readNext();
				callback.onResult(result);
				break;
			
			default:
				callback.onError("Unexpected response from flap: " + status);
			}
		} catch (NetworkException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("Unexpected exception: " + e);
		} finally {
			callback = null;
		}
	}
}
