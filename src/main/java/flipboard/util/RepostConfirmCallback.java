/*
 * Result callback that ignores both success and failure of the removal request, so the local
 * removal done by RepostConfirmDialog stays whatever the outcome.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class RepostConfirmCallback implements ResultCallback {
    final RepostConfirmDialog owner;

    RepostConfirmCallback(RepostConfirmDialog repostConfirmDialog) {
        this.owner = repostConfirmDialog;
    }

    @Override
    public final void onSuccess(JsonObject result) {
    }

    @Override
    public final void onError(String message) {
    }
}
