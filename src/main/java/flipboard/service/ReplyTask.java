/*
 * Background task that posts a reply to an item. submit stores the text and handler, then starts
 * the thread. execute sends a GET with the text as a query parameter and reads one JSON result. On
 * success it records a "replied" share event before calling onSuccess. A server "relogin" action
 * is routed to the handler's login prompt; other server errors go to onError.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.ActionData;
import flipboard.model.FeedItem2;

final class ReplyTask extends FlapRequestTask {
    final FlapClient manager;
    final FeedItem2 item;
    final Section source;
    String text;
    ServiceLoginHandler listener;

    ReplyTask(FlapClient mgr, User user, Section source, FeedItem2 item) {
        super(mgr, user);
        this.manager = mgr;
        this.item = item;
        this.source = source;
    }

    public final ReplyTask submit(String text, ServiceLoginHandler listener) {
        this.text = text;
        this.listener = listener;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // Taken before the URL is built, so the tracked duration covers the whole request and the
        // parse.
        long start = System.currentTimeMillis();
        // The reply text travels as the "text" URL parameter, not as a request body.
        String url = this.manager.buildApiUrl("/v1/social/reply", this.user, "oid", this.item.getMagazineId(), "text", this.text);
        try {
            HttpGet req = new HttpGet(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // Built before the status check so the stream is recorded for closing in run even when
            // the status is rejected.
            ResultResponseReader reader = new ResultResponseReader(this.manager, this.openStream(req, response));
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                this.listener.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject result = (JsonObject) reader.readNext();
            if (result != null) {
                if (result.getBoolean("success")) {
                    // The share event carries the replied-to item's user id and service key.
                    ActionData actionData = new ActionData();
                    actionData.id = this.item.userId;
                    actionData.key = this.item.serviceKey;
                    // Elapsed milliseconds since start, e.g. 350 if the result arrived 350 ms
                    // after execute began.
                    UsageEvent.trackShare("replied", System.currentTimeMillis() - start, this.source, this.item, actionData);
                    this.listener.onSuccess(result);
                    return;
                }

                String action = result.getString("action");
                String errorMessage = result.getString("errormessage");
                if (errorMessage != null) {
                    // Only the exact action "relogin" triggers the login prompt; it is given the
                    // server's "service" value and message, with null as its first argument.
                    if (action != null && action.equals("relogin")) {
                        this.listener.showLogin(null, result.getString("service"), errorMessage);
                    } else {
                        this.listener.onError(errorMessage);
                    }
                }
                return;
            }

            this.listener.onError("Unexpected null response from flap");
            return;
        } catch (NetworkException e) {
            this.listener.onError(e.getMessage());
            return;
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.listener.onError("unexpected exception: " + e);
            return;
        } finally {
            // Cleared on every exit so the finished thread holds no reference to the handler.
            this.listener = null;
        }
    }
}
