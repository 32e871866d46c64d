/*
 * Base class for GET requests that return one JSON object. A subclass supplies buildUrl and
 * overrides the onSuccess and onError hooks, which do nothing by default. execute retries server
 * errors with a growing delay before settling on one outcome. It closes each attempt's reader
 * before the next request or on return.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;
import flipboard.util.Logger;

public abstract class TextRequestTask extends FlapRequestTask {
    final FlapClient manager;

    TextRequestTask(FlapClient mgr, User request) {
        super(mgr, request);
        this.manager = mgr;
    }

    protected abstract String buildUrl();

    protected void onSuccess(JsonObject object) {
    }

    protected void onError(String msg) {
    }

    @Override
    protected final void execute() {
        String url = this.buildUrl();
        try {
            // The first retry waits 1000 ms, and each later retry waits twice as long.
            int backoff = 1000;
            int count = 1;

            while (true) {
                HttpGet req = new HttpGet(url);
                req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                HttpResponse response = this.manager.execute(req);
                StatusLine status = response.getStatusLine();
                ResultResponseReader reader = new ResultResponseReader(this.manager, this.openStream(req, response));
                try {
                    // Trace: the first request makes count 2 and the second makes it 3, so either
                    // may retry on a 5xx after waiting 1000 ms and then 2000 ms. The third makes
                    // count 4, so a 5xx there falls through to the error branch. That allows at
                    // most three requests.
                    if (++count <= 3) {
                        int code = status.getStatusCode();
                        if (code >= 500 && code < 600) {
                            // server error: wait, then retry with a doubled delay
                            try {
                                Thread.sleep(backoff);
                                backoff *= 2;
                            } catch (Throwable t) {
                                Logger.mainLogger.warn(t);
                            }
                            // The finally block below runs before the next attempt, closing this
                            // attempt's reader.
                            continue;
                        }
                    }

                    // Non-5xx failures, and a 5xx on the last allowed attempt, are reported with
                    // the status line.
                    if (status.getStatusCode() != HttpStatus.SC_OK) {
                        this.onError("Unexpected response: " + status);
                    } else {
                        JsonObject result = (JsonObject) reader.readNext();
                        if (result != null) {
                            this.onSuccess(result);
                        } else {
                            // The message names the requested URL, so it shows which request
                            // returned nothing.
                            this.onError("Unexpected null response from " + url);
                        }
                    }
                    return;
                } finally {
                    // Closes the reader on return, on retry and on exceptions thrown while
                    // reading.
                    reader.close();
                }
            }
        } catch (NetworkException e) {
            this.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            // Other I/O failures, including ones from reader.close, are logged and reported with
            // the exception text.
            this.onError("unexpected exception: " + e);
        }

    }
}
