/*
 * Sends a username to the checkUsername endpoint and reports the JSON reply through a
 * ResultCallback. execute stores the username and callback and then starts the task. The task's
 * execute sends a GET, reads one JSON object from the reply with ResultResponseReader, maps it to
 * onSuccess or onError, and clears the callback in the finally block.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

final class CheckUsernameRequest extends FlapRequestTask {
	
	final FlapClient service;
	
	ResultCallback callback;
	
	private String username;
	
	CheckUsernameRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	public final CheckUsernameRequest execute(String username, ResultCallback callback) {
		this.username = username;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		String url = service.buildApiUrl("/v1/flipboard/checkUsername", user, "username", username);
		
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse httpResponse = service.execute(request);
			StatusLine status = httpResponse.getStatusLine();
			ResultResponseReader response = new ResultResponseReader(service, openStream(request, httpResponse));
			int code = status.getStatusCode();
			switch (code) {
			case HttpStatus.SC_OK:
				// Only a 200 reply is read. A null object becomes an error with a fixed text, and
				// an object whose success flag is false becomes an error carrying the server's
				// errormessage.
				JsonObject r = (JsonObject) response.readNext();
				if (r != null) {
					if (r.getBoolean("success")) {
						callback.onSuccess(r);
					} else {
						callback.onError(r.getString("errormessage"));
					}
				} else {
					callback.onError("Unexpected null response from flap");
				}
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
}
