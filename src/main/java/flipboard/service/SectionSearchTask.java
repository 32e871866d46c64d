/*
 * Background search over sections. search or searchMedium stores the query and callback, then
 * starts the thread. execute requests the search endpoint and streams each parsed FeedSection to
 * the callback. It then calls onComplete, or onError on a bad status or I/O failure.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.model.FeedSection;
import flipboard.util.Logger;

public final class SectionSearchTask extends FlapRequestTask {
    final FlapClient manager;
    private String query;
    private SearchCallback callback;
    private SearchCategory category;

    SectionSearchTask(FlapClient mgr, User request) {
        super(mgr, request);
        this.manager = mgr;
    }

    /**
     * Leaves category null, so execute sends no categories parameter.
     */
    final SectionSearchTask search(String query, SearchCallback callback) {
        this.query = query;
        this.callback = callback;
        this.start();
        return this;
    }

    final SectionSearchTask searchMedium(String query, SearchCallback callback) {
        this.query = query;
        // The only category execute checks; any other value, null included, gives the plain query.
        this.category = SearchCategory.MEDIUM;
        this.callback = callback;
        this.start();
        return this;
    }

    @Override
    protected final void execute() {
        String url;
        if (category == SearchCategory.MEDIUM) {
            url = this.manager.buildApiUrl("/v1/social/sectionSearch", this.user, "q", query, "categories", "medium");
        } else {
            url = this.manager.buildApiUrl("/v1/social/sectionSearch", this.user, "q", query);
        }

        try {
            HttpGet req = new HttpGet(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // Built before the status check so the opened stream is recorded and closed in run.
            SearchResultStream reader = new SearchResultStream(this.manager, this.openStream(req, response));
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                // A non-200 status is wrapped in an IOException, since this callback takes a
                // Throwable rather than a string.
                callback.onError(new IOException("Unexpected response from flap: " + status));
            } else {
                FeedSection section;
                // Reads until the stream yields null, delivering results as they are parsed, not
                // after the whole response.
                while ((section = (FeedSection) reader.readNext()) != null) {
                    try {
                        this.callback.onItem(section);
                    } catch (Throwable t) {
                        Logger.mainLogger.warn("error in flap notify: %3E", t);
                    }
                }

                // Reached only after a 200 response has been fully read; error paths never call
                // it.
                callback.onComplete();
            }

            return;
        } catch (IOException e) {
            this.callback.onError(e);
            return;
        } finally {
            this.callback = null;
        }
    }
}
