/*
 * Background task that marks feed items read or unread. markRead or markUnread sets the action and
 * arguments, then starts the thread. execute POSTs the item ids as a form body to "/v1/social/"
 * plus the action. It reads one JSON result and reports success or an error to the listener, then
 * clears it.
 */
package flipboard.service;

import java.io.IOException;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import flipboard.util.TextAndUrlUtil;

final class SocialMarkTask extends FlapRequestTask {
    final FlapClient manager;
    String action;
    String sectionId;
    String service;
    Collection<FeedItem2> items;
    ResultCallback listener;

    SocialMarkTask(FlapClient mgr, User request) {
        super(mgr, request);
        this.manager = mgr;
    }

    /**
     * The action becomes the last path segment, giving "/v1/social/read".
     */
    public final void markRead(String sectionId, String service, Collection<FeedItem2> items, ResultCallback listener) {
        this.action = "read";
        this.sectionId = sectionId;
        this.service = service;
        this.items = items;
        this.listener = listener;
        start();
    }

    /**
     * Sets no service, so on a fresh task service stays null when the URL is built.
     */
    public final void markUnread(String sectionId, Collection<FeedItem2> items, ResultCallback listener) {
        this.action = "unread";
        this.sectionId = sectionId;
        this.items = items;
        this.listener = listener;
        start();
    }

    @Override
    protected final void execute() {
        String url = this.manager.buildApiUrl("/v1/social/" + this.action, this.user, "sectionid", this.sectionId, "service", this.service);
        StringBuilder query = new StringBuilder();
        // A null collection gives an empty body; the request is still sent.
        if (this.items != null) {
            for (FeedItem2 item : this.items) {
                // Adds "&" before every entry except the first, so entries join without a leading
                // or trailing separator.
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append("oid=").append(TextAndUrlUtil.urlEncode(item.id));
                // For a group item with a hash, the URL-encoded ":hash=<hash>" is appended to the
                // same oid value. Worked example: items a, then group b with hash h, give "oid=" +
                // enc(a) + "&oid=" + enc(b) + enc(":hash=h").
                if (item.isGroup() && item.groupHash != null) {
                    query.append(TextAndUrlUtil.urlEncode(":hash=" + item.groupHash));
                }
            }
        }
        String body = query.toString();
        try {
            HttpPost req = new HttpPost(url);
            req.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // String.getBytes() without an argument encodes with the platform's default charset.
            req.setEntity(new ByteArrayEntity(body.getBytes()));

            HttpResponse response = this.manager.execute(req);
            StatusLine status = response.getStatusLine();
            // Built before the status check so run can close the opened stream on every path.
            ResultResponseReader reader = new ResultResponseReader(this.manager, this.openStream(req, response));
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                this.listener.onError("Unexpected response from flap: " + status);
            } else {
                JsonObject result = (JsonObject) reader.readNext();
                if (result != null) {
                    if (result.getBoolean("success")) {
                        this.listener.onSuccess(result);
                    } else {
                        this.listener.onError(result.getString("errormessage"));
                    }
                } else {
                    this.listener.onError("Unexpected null response from flap");
                }
            }
        } catch (NetworkException e) {
            this.listener.onError(e.getMessage());
        } catch (IOException e) {
            this.listener.onError(e.getMessage());
        } finally {
            // Cleared on every exit so the finished thread drops the listener.
            listener = null;
        }
    }
}
