/*
 * Follows a user on a social service named by a feed item, and records a usage event when the
 * server accepts. The task is built with the section and the item, and follow only supplies the
 * callback before start(). execute sends a GET, rejects non-200 statuses and reads one JSON
 * object. On "success" it tracks a "follow" share with the elapsed time, then calls onSuccess.
 * Server errors and I/O errors go to onError, and the callback is cleared in finally.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.ActionData;
import flipboard.model.FeedItem2;

public final class FollowTask extends FlapRequestTask {
    ResultCallback callback;
    final FeedItem2 item;
    final FlapClient service;
    final Section tracker;

    FollowTask(FlapClient service, User user, Section tracker, FeedItem2 item) {
        super(service, user);
        this.service = service;
        this.tracker = tracker;
        this.item = item;
    }

    public final FollowTask follow(ResultCallback callback) {
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // Taken before the URL is built, so the tracked duration covers the whole request and
        // response parsing.
        long startTime = System.currentTimeMillis();
        // The item's sourceId is sent as the username and its userId as serviceUserid, with
        // serviceKey naming the service.
        String userName = this.item.sourceId;
        String serviceUserId = this.item.userId;
        String uri = this.service.buildApiUrl("/v1/social/follow", this.user, "username", userName, "serviceUserid", serviceUserId, "service", this.item.serviceKey);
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
                    // The share event carries the followed user's id and service key, and the
                    // section is passed to trackShare as the tracker.
                    ActionData data = new ActionData();
                    data.id = this.item.userId;
                    data.key = this.item.serviceKey;
                    // Tracking happens before onSuccess, so the event is recorded even if the
                    // callback then throws.
                    UsageEvent.trackShare("follow", System.currentTimeMillis() - startTime, this.tracker, this.item, data);
                    this.callback.onSuccess(object);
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
