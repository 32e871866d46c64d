/*
 * Result callback for flag requests that ignores success and, on error, logs a warning with the
 * flagged item's id, reached through FlagConfirmOption back to FlagDialog.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class FlagResultCallback implements ResultCallback {
    final FlagConfirmOption owner;

    FlagResultCallback(FlagConfirmOption flagConfirmOption) {
        this.owner = flagConfirmOption;
    }

    @Override
    public final void onSuccess(JsonObject result) {
    }

    @Override
    public final void onError(String message) {
        Logger.mainLogger.warn("failed to flag %s ", this.owner.owner.item.id);
    }
}
