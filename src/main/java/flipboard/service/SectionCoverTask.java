/*
 * Fetches cover data for a list of sections from the users API. fetchSectionCovers stores the
 * section ids and the callback before start(). execute appends each section as its own query
 * parameter, sends a GET, and checks for HTTP 200 and then a "success" flag. Only the "result"
 * sub-object is passed to onSuccess; errors and I/O failures go to onError, and the callback is
 * cleared in finally.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;
import flipboard.util.TextAndUrlUtil;

public final class SectionCoverTask extends FlapRequestTask {
    ResultCallback callback;
    private List<String> sections;
    final FlapClient service;

    SectionCoverTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final SectionCoverTask fetchSectionCovers(List<String> sections, ResultCallback callback) {
        this.sections = sections;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // Called with an empty argument array, so the base URL carries no endpoint-specific pairs;
        // the sections are appended by hand below.
        String uri = this.service.buildApiUrl("/v1/users/sectionCover", this.user, new Object[0]);
        if (this.sections != null) {
            StringBuilder sb = new StringBuilder();
            // Each id becomes a repeated, URL-encoded "sections" parameter, so ["a", "b"] adds
            // "&sections=a&sections=b". An empty list adds nothing.
            for (String section : this.sections) {
                sb.append("&").append("sections").append("=").append(TextAndUrlUtil.urlEncode(section));
            }
            uri = uri + sb.toString();
        }
        try {
            HttpGet httpGet = new HttpGet(uri);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.service.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            ResultResponseReader reader = new ResultResponseReader(this.service, openStream(httpGet, response));
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                this.callback.onError("Unexpected response from flap: " + statusLine);
                return;
            }
            JsonObject object = (JsonObject) reader.readNext();
            if (object != null) {
                if (object.getBoolean("success")) {
                    // Callers receive the "result" object rather than the whole response.
                    this.callback.onSuccess(object.getObject("result"));
                } else {
                    this.callback.onError(object.getString("errormessage"));
                }
            } else {
                this.callback.onError("Unexpected null response from flap");
            }
        } catch (NetworkException e) {
            this.callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.callback.onError("unexpected exception: " + e);
        } finally {
            this.callback = null;
        }
    }
}
