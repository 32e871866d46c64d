/*
 * Posts a message to a social service through the API and reports the JSON reply to a
 * ResultCallback. Targets and a URL may go with the message. The constructor fixes an optional oid
 * and a Section: with no oid the compose endpoint is used, otherwise shareWithComment with the
 * oid. compose stores the rest and starts the task. execute builds the URL, sends a GET and reads
 * one JSON object, and on success it records a usage event before calling back.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.util.TextAndUrlUtil;

final class ComposeRequest extends FlapRequestTask {

	final FlapClient service;
	
	ResultCallback callback;

	private final String oid;

	private List<String> targets;

	/**
	 * Passed to the usage tracking calls after a successful post.
	 */
	private final Section shareHook;

	/**
	 * Holds the target service name, kept apart from the service field, which is the client.
	 */
	private String service2;

	private String url = null;

	String message;
	
	ComposeRequest(FlapClient service, User user, String oid, Section shareHook) {
		super(service, user);
		this.service = service;
		this.oid = oid;
		this.shareHook = shareHook;
	}
	
	/**
	 * Post a message to a social service via flap.
	 * @param message
	 *            the message to post
	 * @param service
	 *            the service to post to
	 * @param targets
	 *            optional targets, each sent as a "target" parameter
	 * @param url
	 *            optional url sent with the message
	 * @param callback
	 *            the callback to be invoked when the request completes.
	 * @return this task
	 */
	public final ComposeRequest compose(String message, String service, List<String> targets, String url, ResultCallback callback) {
		this.message = message;
		this.service2 = service;
		this.targets = targets;
		this.url = url;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
	    long startTime = System.currentTimeMillis();
		String requestUrl;
		// The two endpoints name the message parameter differently: message for compose and text
		// for shareWithComment.
		if (oid == null) {
			requestUrl = service.buildApiUrl("/v1/social/compose", user, "message", message, "service", service2, "url", url);
		} else {
			requestUrl = service.buildApiUrl("/v1/social/shareWithComment", user, "text", message, "service", service2, "oid", oid, "url", url);
		}
		// Each target is URL-encoded and appended as its own target pair. Two targets add two
		// pairs, and an empty list adds nothing.
		if (this.targets != null) {
			StringBuilder sb = new StringBuilder();
			for (String target : targets) {
				sb.append("&target=");
				sb.append(TextAndUrlUtil.urlEncode(target));
			}
			requestUrl += sb.toString();
		}
		
		try {
            HttpGet request = new HttpGet(requestUrl);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            
            HttpResponse httpResponse = service.execute(request);
            StatusLine status = httpResponse.getStatusLine();
            ResultResponseReader response = new ResultResponseReader(service, this.openStream(request, httpResponse));
            int code = status.getStatusCode();
            switch (code) {
            case HttpStatus.SC_OK:
				// The labeled block lets a non-null reply break out early, so the null-reply error
				// is reached only when readNext returns null.
				r: {
					JsonObject r = (JsonObject) response.readNext();
					if (r != null) {
						if (r.getBoolean("success")) {
							// Tracking is skipped for the one service name this check excludes.
							// The duration is measured from the start of execute, so it includes
							// URL building and the network call.
							if (!service2.equals("flipboard")) {
								final long duration = System.currentTimeMillis() - startTime;
								if (oid == null) {
									UsageEvent.trackCompose(duration, service2, url, shareHook);
								} else {
									UsageEvent.trackShare("shared", duration, shareHook, null, null);
								}
							}
							callback.onSuccess(r);
						} else {
							callback.onError(r.getString("errormessage"));
						}
						break r;
					}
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
