/*
 * Asks the content API to flip a URL for the current user and returns the parsed Flip through a
 * ResultCallback2. fetchFlip stores the URL and the callback before start(). execute sends a GET,
 * checks the HTTP status and reads one JSON object, then drills into its "flus" and "flip" members
 * to choose between onResult and onError. Network and I/O failures are reported through onError,
 * and the callback field is cleared in a finally block.
 */
package flipboard.service;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.Flip;

public final class FetchFlipTask extends FlapRequestTask {
    ResultCallback2<Flip> callback;
    final FlapClient service;
    String url;

    FetchFlipTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final FetchFlipTask fetchFlip(String url, ResultCallback2<Flip> callback) {
        this.callback = callback;
        this.url = url;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // With no user, ownerid is sent as "0"; otherwise the user's uid is sent.
        String uri = this.service.buildApiUrl("/v1/content/flipus", this.user, "ownerid", String.valueOf(this.user == null ? 0 : this.user.uid), "url", this.url);
        try {
            HttpGet httpGet = new HttpGet(uri);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.service.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            ResultResponseReader reader = new ResultResponseReader(this.service, openStream(httpGet, response));
            try {
                // A non-200 status is reported with the full status line and the body is never
                // parsed; the inner finally still closes the reader.
                if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                    this.callback.onError("Unexpected response from flap: " + statusLine);
                    return;
                }
                JsonObject object = (JsonObject) reader.readNext();
                if (object != null) {
                    // Success is read from the boolean "ok" inside the "flus" object; when it is
                    // false, the top-level "errormessage" is passed to onError.
                    if (object.getObject("flus").getBoolean("ok")) {
                        Set<Map.Entry<String, Object>> flipEntries = object.getObject("flip").entrySet();
                        if (flipEntries == null || flipEntries.size() <= 0) {
                            this.callback.onError("Unexpected response from flap, no flip result object found");
                        } else {
                            // Only whichever entry of the "flip" object the set iterates first is
                            // used. Its value is turned back into a string and parsed by ApiReader
                            // into the Flip.
                            this.callback.onResult(new ApiReader(flipEntries.iterator().next().getValue().toString()).readFlipResponse());
                        }
                    } else {
                        this.callback.onError(object.getString("errormessage"));
                    }
                } else {
                    this.callback.onError("Unexpected null response from flap");
                }
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            this.callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.callback.onError("unexpected exception: " + e);
        } finally {
            // Clearing the callback drops the reference once execute has finished, whatever the
            // outcome.
            this.callback = null;
        }
    }
}
