// Stand-in for the Facebook SDK's Session: opens at once, with an access token made from the app id and the permissions asked.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Session {
    /**
     * With no session set, this stub gives a new unopened session, and setActiveSession(null) sets
     * a new one too. The Facebook SDK gives null in both cases.
     */
    private static Session activeSession = new Session(null);
    /** What the user has granted the app; kept across sessions, as the service keeps it. */
    private static final List<String> granted = new ArrayList<String>();

    private final String applicationId;
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session != null ? session : new Session(null);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public List<String> getPermissions() {
        return isOpened() ? new ArrayList<String>(granted) : new ArrayList<String>();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void openForRead(OpenRequest request) {
        open(request);
    }

    public void openForPublish(OpenRequest request) {
        open(request);
    }

    /**
     * Opens at once, with no login dialog and no network, and grants every permission asked. The
     * SDK asks the user first. The callback is posted to the main looper.
     */
    private void open(final OpenRequest request) {
        for (String permission : request.permissions) {
            if (!granted.contains(permission)) {
                granted.add(permission);
            }
        }
        accessToken = applicationId + ":" + TextUtils.join(",", granted);
        state = SessionState.OPENED;
        if (request.callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    request.callback.call(Session.this, state, null);
                }
            });
        }
    }

    public void close() {
        state = SessionState.CLOSED;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        close();
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private String applicationId;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    public static class OpenRequest {
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }
}
