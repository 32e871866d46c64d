/*
 * Receives the result of the report request sent by ReportUserCallback. On error it logs a warning
 * with the article id, which it reaches through the parent chain back to LinkCopyListener.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class ReportUserResultListener implements ResultCallback {
    final ReportUserCallback parent;

    ReportUserResultListener(ReportUserCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Object[] args = new Object[1];
        args[0] = this.parent.parent.article.id;
    }

    @Override
    public final void onError(String error) {
        Logger.mainLogger.warn("failed to flag %s ", this.parent.parent.article.id);
    }
}
