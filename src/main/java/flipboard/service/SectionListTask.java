/*
 * Background task that fetches a list of sections as a SectionGroup. fetch takes any API path and
 * optional page key. fetchFriends uses a fixed social path with page key "friends". execute
 * requests the path, parses one result through ResultReader and hands it to the
 * AccountLoadListener, or reports an error string.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.model.SectionGroup;
import flipboard.util.TextAndUrlUtil;

final class SectionListTask extends FlapRequestTask {
    final FlapClient manager;
    String section;
    String pageKey;
    AccountLoadListener callback;

    SectionListTask(FlapClient mgr, User request) {
        super(mgr, request);
        this.manager = mgr;
    }

    public final SectionListTask fetch(String section, String pageKey, AccountLoadListener listener) {
        this.section = section;
        this.pageKey = pageKey;
        this.callback = listener;
        this.start();
        return this;
    }

    public final SectionListTask fetchFriends(AccountLoadListener listener) {
        // Stored without a leading slash because execute prepends one.
        this.section = "v1/social/sectionList";
        this.pageKey = "friends";
        this.callback = listener;
        this.start();
        return this;
    }

    @Override
    protected final void execute() {
        // Worked example: fetchFriends yields path "/v1/social/sectionList", then
        // "&pageKey=friends" is appended.
        String url = this.manager.buildApiUrl("/" + this.section, this.user);
        if (this.pageKey != null) {
            // The page key is URL-encoded and added by hand after the URL from buildApiUrl.
            url = url + "&pageKey=" + TextAndUrlUtil.urlEncode(this.pageKey);
        }

        try {
            HttpGet req = new HttpGet(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // Created before the status check so run can close the opened stream on every path.
            ResultReader reader = new ResultReader(this.manager, this.openStream(req, response));
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                this.callback.onError("Unexpected response from flap: " + status);
                return;
            }

            // Only the first parsed result is used; a null from readNext reaches onResult as is.
            SectionGroup group = (SectionGroup) reader.readNext();
            this.callback.onResult(group);

            return;
        } catch (NetworkException e) {
            this.callback.onError(e.getMessage());
            return;
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.callback.onError("Unexpected exception: " + e);
            return;
        } finally {
            // Cleared on every exit so the finished thread drops the listener.
            this.callback = null;
        }
    }
}
