/*
 * Callback for FlipboardManager.convertToken, used when a broadcast carries an OAuth token. On
 * success it reads the user id, udid and tuuid from the JSON reply and continues in syncUserState,
 * like the uid/tuuid broadcast path. On error it logs to both loggers and goes no further.
 */
package flipboard.sstream;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.service.User;
import flipboard.util.Logger;
import flipboard.util.LogLevel;

import java.util.List;

final class TokenConvertListener implements ResultCallback {
    final SstreamBroadcastReceiver receiver;
    final User session;
    final String serviceName;
    final List categories;

    TokenConvertListener(SstreamBroadcastReceiver receiver, User session, String serviceName, List categories) {
        this.receiver = receiver;
        this.session = session;
        this.serviceName = serviceName;
        this.categories = categories;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        String uid = result.getString("userid");
        String udid = result.getString("udid");
        String tuuid = result.getString("tuuid");
        Logger.logApi(LogLevel.DEBUG, "ConvertToken success. Userid is %s", uid);
        // Unlike the direct broadcast path, the udid here comes from the reply rather than from
        // the app itself.
        receiver.syncUserState(session, uid, udid, tuuid, serviceName, categories);
    }

    @Override
    public final void onError(String errorMessage) {
        Logger.mainLogger.error("ConvertToken failure %s", errorMessage);
        Logger.logApi(LogLevel.ERROR, "ConvertToken failure %s", errorMessage);
    }
}
