package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class TokenFetchCallback implements ResultCallback {
    final String accessToken;
    final String secret;
    final String userId;
    final boolean flag;

    TokenFetchCallback(String token, String twittertokenSecret, String userId, boolean checked) {
        this.accessToken = token;
        this.secret = twittertokenSecret;
        this.userId = userId;
        this.flag = checked;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Logger2.logApi(LogLevel.DEBUG,"Successfully fetched api accesstoken from flap");
        AndroidUtil.sendSyncUserChange(this.accessToken, this.secret, this.userId, this.flag);
    }

    @Override
    public final void onError(String message) {
        Logger2.logApi(LogLevel.ERROR,"Failed to fetch api accesstoken from flap: %s", message);
    }

}
