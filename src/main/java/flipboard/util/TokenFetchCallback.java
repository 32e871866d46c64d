/*
 * Result callback for fetching an API access token. On success it logs at debug level and sends a
 * sync-user-change with the stored uid, tuuid, service and logout flag; on failure it only logs
 * the error.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class TokenFetchCallback implements ResultCallback {
    final String uid;
    final String tuuid;
    final String service;
    final boolean isLogout;

    TokenFetchCallback(String uid, String tuuid, String service, boolean isLogout) {
        this.uid = uid;
        this.tuuid = tuuid;
        this.service = service;
        this.isLogout = isLogout;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Logger.logApi(LogLevel.DEBUG,"Successfully fetched api accesstoken from flap");
        // The user change is sent only after the token fetch succeeds.
        AndroidUtil.sendSyncUserChange(this.uid, this.tuuid, this.service, this.isLogout);
    }

    @Override
    public final void onError(String message) {
        Logger.logApi(LogLevel.ERROR,"Failed to fetch api accesstoken from flap: %s", message);
    }

}
