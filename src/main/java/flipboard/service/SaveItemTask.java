/*
 * Background task that saves an item to a service. save stores the service, section, item and
 * listener, then starts the thread. execute sends a GET built from the item's fields and reads one
 * JSON result. On success it records a "save" share event before notifying the listener. Every
 * exit clears the listener.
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
import flipboard.model.FeedItem2;

final class SaveItemTask extends FlapRequestTask {
    final FlapClient manager;
    String service;
    FeedItem2 item;
    Section source;
    ResultCallback listener;

    SaveItemTask(FlapClient mgr, User user) {
        super(mgr, user);
        this.manager = mgr;
    }

    public final SaveItemTask save(String service, Section source, FeedItem2 item, ResultCallback listener) {
        this.service = service;
        this.item = item;
        this.source = source;
        this.listener = listener;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // Start time for the duration passed to trackShare.
        long start = System.currentTimeMillis();
        // Parameter mapping as coded: sourceDomainUrl is sent as "url", sourceUrl as "title" and
        // id as "oid".
        String url = this.manager.buildApiUrl("/v1/social/save", this.user,
                "url", this.item.sourceDomainUrl, "service", this.service, "title", this.item.sourceUrl, "oid", this.item.id);
        try {
            HttpGet req = new HttpGet(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // Created before the status check so the response stream is recorded and closed in run
            // whatever path follows.
            ResultResponseReader reader = new ResultResponseReader(this.manager, this.openStream(req, response));
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                // A non-200 status is both logged and reported to the listener with the status
                // line.
                FlapClient.log.warn("Unexpected response from flap: " + status, new Object[0]);
                this.listener.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject result = (JsonObject) reader.readNext();
            if (result != null) {
                if (result.getBoolean("success")) {
                    // Tracked with null action data, unlike replies, which attach the author's id
                    // and service key.
                    UsageEvent.trackShare("save", System.currentTimeMillis() - start, this.source, this.item, null);
                    this.listener.onSuccess(result);
                } else {
                    // The server's message is passed through, and may be null if the result has no
                    // "errormessage".
                    this.listener.onError(result.getString("errormessage"));
                }
            } else {
                this.listener.onError("Unexpected null response from flap");
            }

            return;
        } catch (NetworkException e) {
            this.listener.onError(e.getMessage());
            return;
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.listener.onError("unexpected exception: " + e);
            return;
        } finally {
            this.listener = null;
        }
    }
}
