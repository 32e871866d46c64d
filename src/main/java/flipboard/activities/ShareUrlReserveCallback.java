/*
 * Callback for reserving a short reference URL for a ShareFragment. Both outcomes are handed to
 * the UI thread through the fragment's manager: success runs ShareUrlStoreTask and failure logs a
 * warning and runs ReserveUrlFailedTask.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class ShareUrlReserveCallback implements ResultCallback {
    final ShareFragment fragment;
    final String url;

    ShareUrlReserveCallback(ShareFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        // Fragment fields are written only on the UI thread, inside ShareUrlStoreTask.
        this.fragment.manager.postToUiThread(new ShareUrlStoreTask(this, result));
    }

    @Override
    public final void onError(String message) {
        ShareFragment.log.warn("reserve url failed: %s", message);
        this.fragment.manager.postToUiThread(new ReserveUrlFailedTask(this));
    }
}
