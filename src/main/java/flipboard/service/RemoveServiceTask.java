/*
 * Disconnects a named external service from the Flipboard account. removeService stores the
 * service name and the callback before start(), and execute sends a GET. The callback may be null:
 * each use of it is guarded, so passing null simply discards the outcome. The callback is cleared
 * in finally.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

final class RemoveServiceTask extends FlapRequestTask {
    ResultCallback callback;
    final FlapClient service;
    String serviceName;

    RemoveServiceTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final RemoveServiceTask removeService(String serviceName, ResultCallback callback) {
        this.serviceName = serviceName;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri = this.service.buildApiUrl("/v1/flipboard/removeService", this.user, "service", this.serviceName);
        try {
            HttpGet httpGet = new HttpGet(uri);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.service.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int status = statusLine.getStatusCode();
            ResultResponseReader reader = new ResultResponseReader(this.service, openStream(httpGet, response));
            // A non-200 status is reported with the full status line, and the body is left unread.
            if (status != 200) {
                if (this.callback != null) {
                    this.callback.onError("Unexpected response from flap: " + statusLine);
                }
            } else if (this.callback != null) {
                JsonObject object = (JsonObject) reader.readNext();
                if (object != null) {
                    if (object.getBoolean("success")) {
                        this.callback.onSuccess(object);
                    } else {
                        this.callback.onError(object.getString("errormessage"));
                    }
                } else {
                    this.callback.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            if (this.callback != null) {
                this.callback.onError(e.getMessage());
            }
        } catch (IOException e) {
            FlapClient.log.error(e);
            if (this.callback != null) {
                this.callback.onError("unexpected exception: " + e);
            }
        } finally {
            this.callback = null;
        }
    }
}
