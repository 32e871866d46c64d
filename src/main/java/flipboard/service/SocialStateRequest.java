/*
 * Reads or writes a typed social state value for the user and hands the parsed section object to a
 * ResultCallback2. Whether data is set decides the call: without data it is a GET to getState, and
 * with data a POST to putState whose form body is deflated. Subclasses supply parseResponse to
 * turn a 200 body into T, and a null from it is reported as an error.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.io.NetworkException;
import flipboard.model.BaseSection;
import flipboard.util.CommonUtil;
import flipboard.util.TextAndUrlUtil;

abstract class SocialStateRequest<T extends BaseSection> extends FlapRequestTask {
	final FlapClient flapClient;
	protected String type, data;
	protected int revision;
	protected ResultCallback2<T> callback;

	/**
	 * Called only for a 200 reply, with the opened response stream; returning null makes execute
	 * report an error.
	 */
	abstract protected T parseResponse(InputStream is);

	SocialStateRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	/**
	 * Does not touch data, so a request that was given data earlier is still sent as a put.
	 */
	public final SocialStateRequest<T> execute(String type, int minRevision, ResultCallback2<T> callback) {
		this.type = type;
		this.revision = minRevision;
		this.callback = callback;
		start();
		return this;
	}

	public final SocialStateRequest<T> executeWithData(String type, String data, int seenRevision, ResultCallback2<T> callback) {
		this.type = type;
		this.callback = callback;
		this.data = data;
		this.revision = seenRevision;
		start();
		return this;
	}

	@Override
	protected void execute() {
		// This flag picks both the endpoint name, putState or getState, and the HTTP method below.
		boolean putRequest = data != null;
		final String targetUrl = flapClient.buildApiUrl("/v1/social/" + (putRequest ? "put" : "get") + "State", user,
													 "type", type,
													 revision >= 0, "revision", revision);

		try {
			final HttpRequest method;
			if (putRequest) {
				method = new HttpPost(targetUrl);
			} else {
				method = new HttpGet(targetUrl);
			}
			method.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			if (putRequest) {
				// The body is the form pair data=<url-encoded data>, compressed with deflate and
				// labelled with the matching Content-Encoding header.
				method.setHeader("Content-Encoding", "deflate");
				((HttpPost) method).setEntity(new ByteArrayEntity(
						CommonUtil.deflate(("data=" + TextAndUrlUtil.urlEncode(data)).getBytes())));
			}
			HttpResponse response = flapClient.execute(method);
			final StatusLine status = response.getStatusLine();
			InputStream is = openStream(method, response);
			switch (status.getStatusCode()) {
			case HttpStatus.SC_OK:
				final T result = parseResponse(is);
				if (result != null) {
					callback.onResult(result);
				} else {
					callback.onError("null result from flap");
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
			this.callback = null;
		}
	}
}
