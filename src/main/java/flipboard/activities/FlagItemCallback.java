/*
 * Finishes a flag request started by FlagDialogListener. Success and failure both finish the feed
 * activity; a failure also logs a warning.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.Logger;

final class FlagItemCallback implements ResultCallback {
    final FlagDialogListener dialogListener;

    FlagItemCallback(FlagDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onSuccess(JsonObject data) {
        dialogListener.clickListener.feedActivity.finish();
    }

    @Override
    public final void onError(String message) {
        // Only the item id is logged; the error message itself is dropped.
        Logger.mainLogger.warn("failed to flag %s ", dialogListener.clickListener.item.id);
        dialogListener.clickListener.feedActivity.finish();
    }
}
