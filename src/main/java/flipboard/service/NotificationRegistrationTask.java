/*
 * Registers or unregisters a push-notification id with the social API. register and unregister
 * differ only in the action word they store before start(), and execute folds that word into the
 * endpoint path. The reply is checked first for HTTP 200 and then for a "success" flag in its JSON
 * body, and onSuccess or onError is called accordingly. The callback is cleared in finally.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;

final class NotificationRegistrationTask extends FlapRequestTask {
    /**
     * Holds "register" or "unregister"; only those two methods set it, and execute builds the path
     * from it.
     */
    String action;
    ResultCallback callback;
    final FlapClient service;
    String registrationId;

    NotificationRegistrationTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final void register(String pushPlatformRegistrationId, ResultCallback callback) {
        this.action = "register";
        this.registrationId = pushPlatformRegistrationId;
        this.callback = callback;
        start();
    }

    public final void unregister(String pushPlatformRegistrationId, ResultCallback callback) {
        this.action = "unregister";
        this.registrationId = pushPlatformRegistrationId;
        this.callback = callback;
        start();
    }

    @Override
    protected final void execute() {
        // For action "register" the path becomes /v1/social/registerNotification, and for
        // "unregister" it becomes /v1/social/unregisterNotification.
        String uri = this.service.buildApiUrl("/v1/social/" + this.action + "Notification", this.user, "registrationId", this.registrationId);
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
            // I/O errors pass only their message to the callback and are not logged.
            this.callback.onError(e.getMessage());
        } finally {
            this.callback = null;
        }
    }
}
