/*
 * Background task that asks the server to reserve a URL for the user. reserveUrl stores the
 * listener and starts the thread. execute sends a POST and reads one JSON result. It then reports
 * success, the server's error message, or a local error to the listener.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

final class ReserveUrlTask extends FlapRequestTask {
    final FlapClient manager;
    ResultCallback listener;

    ReserveUrlTask(FlapClient mgr, User request) {
        super(mgr, request);
        this.manager = mgr;
    }

    public final ReserveUrlTask reserveUrl(ResultCallback listener) {
        this.listener = listener;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // No parameters beyond what buildApiUrl adds for the user.
        String url = this.manager.buildApiUrl("/v1/social/reserveURL", this.user);
        try {
            // Sent with no entity and no explicit Content-Type.
            HttpPost req = new HttpPost(url);
            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // Opening the stream here lets run close it even when the status check below rejects
            // the response.
            ResultResponseReader reader = new ResultResponseReader(this.manager, this.openStream(req, response));

            if (status.getStatusCode() != HttpStatus.SC_OK) {
                this.listener.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject result = (JsonObject) reader.readNext();
            if (result == null) {
                this.listener.onError("Unexpected null response from flap");
            } else if (result.getBoolean("success")) {
                this.listener.onSuccess(result);
            } else {
                // A failed result passes "errormessage" through as is, so the listener may receive
                // null.
                String msg = result.getString("errormessage");
                this.listener.onError(msg);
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
            // Runs after every branch, so the listener is released whatever the outcome.
            this.listener = null;
        }
    }
}
