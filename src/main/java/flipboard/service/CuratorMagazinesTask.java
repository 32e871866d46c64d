/*
 * Fetches the magazines a user owns or contributes to. fetchMagazines stores the callback and mode
 * and starts the task. execute then issues a GET, reads one JSON object from the reply and reports
 * either the parsed magazine list or an error message through the callback. Each run ends by
 * dropping the callback, so every fetch needs its own call to fetchMagazines.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.MagazineItem;

final class CuratorMagazinesTask extends FlapRequestTask {
    /**
     * Set by fetchMagazines and cleared at the end of execute.
     */
    ResultCallback2<List<MagazineItem>> callback;
    /**
     * True selects the contributor endpoint with "contributorid"; false selects the owner endpoint
     * with "ownerid".
     */
    private boolean contributor;
    final FlapClient service;

    CuratorMagazinesTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final CuratorMagazinesTask fetchMagazines(boolean contributor, ResultCallback2<List<MagazineItem>> callback) {
        this.callback = callback;
        this.contributor = contributor;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url;
        // Without a user, the id sent is "0".
        String uid = String.valueOf(this.user == null ? 0 : this.user.uid);
        if (this.contributor) {
            url = this.service.buildApiUrl("/v1/curator/contributorMagazines", this.user, "contributorid", uid);
        } else {
            url = this.service.buildApiUrl("/v1/curator/magazines", this.user, "ownerid", uid);
        }
        try {
            HttpGet method = new HttpGet(url);
            method.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.service.execute(method);
            StatusLine line = response.getStatusLine();
            ResultResponseReader stream = new ResultResponseReader(this.service, openStream(method, response));
            try {
                if (line.getStatusCode() == HttpStatus.SC_OK) {
                    // Only the first object of the stream is read.
                    JsonObject json = (JsonObject) stream.readNext();
                    if (json != null) {
                        // A reply with success false reports the server's errormessage field
                        // instead.
                        boolean success = json.getBoolean("success");
                        if (success) {
                            if (json.containsKey("magazines")) {
                                // The magazines value is read as a string and parsed a second time
                                // into the item list.
                                this.callback.onResult(new ApiReader(json.getString("magazines")).readItemList());
                            } else {
                                this.callback.onError("No magazines key in result object");
                            }
                        } else {
                            this.callback.onError(json.getString("errormessage"));
                        }
                    } else {
                        this.callback.onError("Unexpected null response from flap");
                    }
                } else {
                    this.callback.onError("Unexpected response from flap: " + line);
                }
            } finally {
                // Once opened, the reader is closed on every path, including when the callback
                // throws.
                stream.close();
            }
        } catch (NetworkException e) {
            // Network failures pass on their own message; other I/O errors are logged and reported
            // with an "unexpected exception" prefix.
            this.callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.callback.onError("unexpected exception: " + e);
        } finally {
            // Runs after every outcome, including the error paths.
            this.callback = null;
        }
    }
}
