/*
 * Fetches the user's share lists for one service from the getMyShareLists endpoint and passes the
 * first parsed SectionGroup to the listener. cancel can run while execute is in progress: it flags
 * the request and hands the live ResultReader to closeAsync. After that, execute neither reads a
 * result nor closes the reader itself.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.util.TextAndUrlUtil;

public final class ShareListsRequest extends FlapRequestTask {
	final FlapClient flapClient;
	ServiceConfig target;
	String pageKey;
	AccountLoadListener listener;
	ResultReader resultReader;
	boolean canceled;

	ShareListsRequest(FlapClient fc, User user) {
		super(fc, user);
		flapClient = fc;
	}

	public final ShareListsRequest execute(ServiceConfig target, AccountLoadListener callback) {
		this.target = target;
		// pageKey is always reset to null here, so a request started through this method sends no
		// pageKey.
		this.pageKey = null;
		this.listener = callback;
		start();
		return this;
	}

	@Override
	public final boolean cancel() {
		// Only the first call cancels and returns true; later calls return false.
		if (canceled) {
			return false;
		}

		canceled = true;
		if (resultReader != null) {
			resultReader.closeAsync();
			resultReader = null;
		}

		return true;
	}

	@Override
	protected void execute() {
		String targetUrl = flapClient.buildApiUrl("/v1/social/getMyShareLists", user, "service", target.fallbackName);
		if (pageKey != null) {
			targetUrl += "&pageKey=" + TextAndUrlUtil.urlEncode(pageKey);
		}

		try {
			final HttpGet getMethod = new HttpGet(targetUrl);
			getMethod.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse response = flapClient.execute(getMethod);
			final StatusLine status = response.getStatusLine();
			resultReader = new ResultReader(flapClient, openStream(getMethod, response));
			try {
				switch (status.getStatusCode()) {
				case HttpStatus.SC_OK:
					// A cancel that arrives before the status check turns a 200 reply into an
					// error report instead of a result.
					if (canceled) {
						listener.onError("request was canceled");
					} else {
						SectionGroup sg = (SectionGroup) resultReader.readNext();
						listener.onResult(sg);
					}
					break;
				default:
					listener.onError("Unexpected response from flap: " + status);
				}
			} finally {
				// A canceled request's reader was already handed to the background closer by
				// cancel, so it is not closed again here.
				if (!canceled) {
					resultReader.close();
					resultReader = null;
				}
			}
		} catch (NetworkException ex) {
			listener.onError(ex.getMessage());
		} catch (IOException ex) {
			FlapClient.log.error(ex);
			listener.onError("Unexpected exception: " + ex);
		} finally {
			this.listener = null;
		}
	}
}
