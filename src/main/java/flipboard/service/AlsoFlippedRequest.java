/*
 * Fetches where an item identified by oid was also flipped, through a GET to the curator endpoint,
 * and reports an AlsoFlippedResult or an error to an AlsoFlippedCallback. fetch stores the inputs
 * and starts the task. execute runs later and clears the callback when it is done.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.ApiReader;
import flipboard.model.AlsoFlippedResult;

final class AlsoFlippedRequest extends FlapRequestTask {
	
	final FlapClient service;
	
	String oid;
	
	AlsoFlippedCallback callback;
	
	public AlsoFlippedRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	public final AlsoFlippedRequest fetch(String oid, AlsoFlippedCallback callback) {
		this.oid = oid;
		this.callback = callback;
		start();
		return this;
	}
	
	@Override
	protected final void execute() {
		String url = service.buildApiUrl("/v1/curator/alsoFlippedIn", user, "oid", oid);
		
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse httpResponse = service.execute(request);
			StatusLine status = httpResponse.getStatusLine();
			// The body is parsed before the status is checked. A non-200 reply whose body cannot
			// be parsed therefore ends in the IOException branch instead of the status message.
			ApiReader reader = new ApiReader(openStream(request, httpResponse));
			AlsoFlippedResult result = reader.readAlsoFlippedResult();
			int code = status.getStatusCode();
			switch (code) {
			case HttpStatus.SC_OK:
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
			// Clearing the callback means each fetch call reports at most once. A new fetch must
			// supply a callback before another run.
			callback = null;
		}
	}
}
