/*
 * Background task that removes a reply from an item. submit stores the listener and starts the
 * thread. execute sends a GET, reads one JSON result and reports exactly one outcome to the
 * listener. It then drops the listener reference.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;

final class ReplyRemoveTask extends FlapRequestTask {
    final FlapClient manager;
    final FeedItem2 item;
    final String target;
    ResultCallback listener;

    ReplyRemoveTask(FlapClient mgr, User request, FeedItem2 item, String target) {
        super(mgr, request);
        this.manager = mgr;
        this.item = item;
        this.target = target;
    }

    public final ReplyRemoveTask submit(ResultCallback listener) {
        this.listener = listener;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        long start = System.currentTimeMillis();
        // The item is identified by its magazine id, sent as "oid".
        String url = this.manager.buildApiUrl("/v1/social/replyRemove", this.user, "oid", this.item.getMagazineId(), "target", this.target);
        try {
            HttpGet req = new HttpGet(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // The reader is created before the status check so openStream records the body stream
            // and run can close it on every path.
            ResultResponseReader reader = new ResultResponseReader(this.manager, this.openStream(req, response));
            // Any status other than 200 is reported with the status line, and the body is never
            // parsed.
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                this.listener.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject result = (JsonObject) reader.readNext();
            if (result != null) {
                // A result whose "success" is false is reported with the server's "errormessage"
                // value, which may be null.
                if (result.getBoolean("success")) {
                    this.listener.onSuccess(result);
                    return;
                }

                String errorMessage = result.getString("errormessage");
                this.listener.onError(errorMessage);
                return;
            } else {
                this.listener.onError("Unexpected null response from flap");
                return;
            }
        } catch (NetworkException e) {
            this.listener.onError(e.getMessage());
            return;
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.listener.onError("unexpected exception: " + e);
            return;
        } finally {
            // Cleared on every exit, so the finished thread no longer holds the callback.
            this.listener = null;
        }
    }
}
