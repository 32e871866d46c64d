/*
 * Fetches the user's state for a given revision with a GET to the userInfo endpoint and passes the
 * parsed Response to a callback. fetch stores the revision and callback, then starts the task.
 * execute reads the first response object, prepares the cover section pages of its first data
 * record, and reports either the result or an error.
 */
package flipboard.service;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;
import flipboard.model.DataRecord;
import flipboard.model.Response;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

final class UserInfoTask extends FlapRequestTask {
    protected ResultCallback2<Response> callback;
    private int revision;
    final FlapClient service;

    UserInfoTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final UserInfoTask fetch(int revision,
            ResultCallback2<Response> callback) {
        this.callback = callback;
        this.revision = revision;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // Requests only the user state, at the revision given to fetch.
        String url = service.buildApiUrl("/v1/flipboard/userInfo",
                user, "states", "user", "revisions", revision);
        StatusLine status = null;

        try {
            HttpRequest request = new HttpGet(url);
            request.setHeader("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = service.execute(request);
            status = response.getStatusLine();
            ObjectLineStream<Response> reader = new UserInfoParser(
                    this, openStream(request, response));

            // A status other than 200 is reported before anything is read from the body.
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                callback.onError(
                        "Unexpected response from flap: " + status);
                return;
            }

            // Only the first parsed object is used, and an empty stream is reported as an error.
            Response result = reader.readNext();
            if (result == null) {
                FlapClient.log.warn("NULL result from flap: %T", 1);
                callback.onError("NULL result from flap");
                return;
            }
            DataRecord c;
            // Only the first data record is inspected; a missing or empty list leaves c null and
            // skips the step below.
            if (result.dataRecords != null && result.dataRecords.size() > 0) {
                c = result.dataRecords.get(0);
            } else {
                c = null;
            }
            if (c != null && c.metadata != null
                    && c.metadata.defaultSettings != null) {
                // tocSectionPages from defaultSettings is cast unchecked to pages of JSON objects
                // and, when present, handed to the record's encodeContent before the result is
                // delivered.
                @SuppressWarnings("unchecked")
                final List<List<JsonObject>> coverSectionPages = (List) c.metadata.defaultSettings
                        .get("tocSectionPages");
                if (coverSectionPages != null) {
                    c.encodeContent(coverSectionPages);
                }
            }

            callback.onResult(result);
        } catch (NetworkException e) {
            callback.onError(e.getMessage());
            return;
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("unexpected exception: " + e);
        } finally {
            // Runs after every path, so the task releases the callback once execute ends.
            callback = null;
        }

    }
}
