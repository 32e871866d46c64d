/*
 * Likes or unlikes a feed item through the social API and reports the outcome to a
 * ServiceLoginHandler, which can also be asked to show a service login. likeItem sets the
 * direction, the optional extra query parameters and the callback before start(). execute builds
 * the URL, sends a GET, rejects non-200 statuses and reads one JSON object. On success it tracks a
 * "liked" or "unliked" share with the elapsed time. A failure that the server marks with action
 * "relogin" becomes a login prompt rather than an error.
 */
package flipboard.service;

import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;

public final class LikeTask extends FlapRequestTask {
    ServiceLoginHandler callback;
    private Bundle extras;
    final Section tracker;
    final FlapClient service;
    final FeedItem2 item;

    boolean like;

    LikeTask(FlapClient service, User user, Section tracker, FeedItem2 itemLiked) {
        super(service, user);
        this.service = service;
        this.tracker = tracker;
        this.item = itemLiked;
    }

    public final LikeTask likeItem(boolean shouldLike, Bundle extras, ServiceLoginHandler callback) {
        this.like = shouldLike;
        this.callback = callback;
        this.extras = extras;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        long startTime = System.currentTimeMillis();
        // like=true calls /v1/social/like, and false calls /v1/social/unlike.
        String action = this.like ? "like" : "unlike";
        // The item is identified to the server by getMagazineTitle, which is sent as "oid".
        String uri = this.service.buildApiUrl("/v1/social/" + action, this.user, "oid", this.item.getMagazineTitle());
        if (this.extras != null) {
            // Each extra is appended as "&key=value" using its string value; an extras bundle
            // {"source": "x"} adds "&source=x" to the URL.
            for (String extra : this.extras.keySet()) {
                uri = uri + "&" + extra + "=" + this.extras.getString(extra);
            }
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
                    UsageEvent.trackShare(this.like ? "liked" : "unliked", System.currentTimeMillis() - startTime, this.tracker, this.item, null);
                    this.callback.onSuccess(object);
                } else {
                    // The local action variable is reused here to hold the server's "action"
                    // field.
                    action = object.getString("action");
                    String errormsg = object.getString("errormessage");
                    // When the response has no "errormessage", neither onError nor showLogin is
                    // called.
                    if (errormsg != null) {
                        if (action == null || !action.equals("relogin")) {
                            this.callback.onError(object.getString("errormessage"));
                        } else {
                            // showLogin receives null first, then the service name from the
                            // response, then the server's message.
                            this.callback.showLogin(null, object.getString("service"), errormsg);
                        }
                    }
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
