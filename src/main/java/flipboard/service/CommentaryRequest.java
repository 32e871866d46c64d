/*
 * Fetches commentary for a list of item oids and delivers one CommentaryResult to a
 * CommentaryCallback. fetch is the first-page case of fetchPage, which also takes an endpoint path
 * and a page key. Both store their inputs and start the task, whose execute sends a GET and reads
 * the first object from a CommentaryResponseReader.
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

final class CommentaryRequest extends FlapRequestTask {
	
	final FlapClient service;
	
	CommentaryCallback callback;
	/**
	 * Every fetchPage call overwrites this, so the endpoint used is the path passed in, or the
	 * literal that fetch passes.
	 */
	private String commentaryPath = "/v1/social/commentary";
	private String pageKey;
	
	List<String> oids;
	
	CommentaryRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	public final CommentaryRequest fetch(List<String> oids, CommentaryCallback callback) {
		return fetchPage(oids, "/v1/social/commentary", null, callback);
	}
	
	public final CommentaryRequest fetchPage(List<String> oids, String path, String pageKey, CommentaryCallback callback) {
		this.oids = oids;
		this.callback = callback;
		this.commentaryPath = path;
		this.pageKey = pageKey;
		start();
		return this;
	}
	
	@Override
	protected final void execute() {
		// Both the oid list and the page key go into the query. fetch passes a null page key for
		// the first page.
		String url = service.buildApiUrl(commentaryPath, user, "oid", oids, "pageKey", pageKey);
		
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse httpResponse = service.execute(request);
			StatusLine status = httpResponse.getStatusLine();
			CommentaryResponseReader response = new CommentaryResponseReader(service, openStream(request, httpResponse));
			int code = status.getStatusCode();
			switch (code) {
			case HttpStatus.SC_OK:
				// Only the first object of the reply is read and handed on. Non-200 codes report
				// the status line instead.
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
