/*
 * Completion callback for a magazine deletion request: on success it drops the magazine from the
 * current user's local list, and on error it does nothing, so the local list keeps the magazine.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

final class MagazineDeleteCallback implements ResultCallback {
    final FlipboardManager flipboardManager;
    final String magazineId;

    MagazineDeleteCallback(FlipboardManager flipboardManager, String magazineId) {
        this.flipboardManager = flipboardManager;
        this.magazineId = magazineId;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        flipboardManager.getCurrentUser().removeMagazine(magazineId);
    }

    @Override
    public final void onError(String errormsg) {
    }
}
