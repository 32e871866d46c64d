/*
 * Runs on the UI thread after a short URL has been reserved. It stores the short link as the
 * fragment's referenceLink and records which original URL it maps to.
 */
package flipboard.activities;

import flipboard.json.JsonObject;

import java.util.HashMap;

final class ShareUrlStoreTask implements Runnable {
    final ShareUrlReserveCallback callback;
    final JsonObject response;

    ShareUrlStoreTask(ShareUrlReserveCallback callback, JsonObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // The short link is read from the "result" field of the response.
        this.callback.fragment.referenceLink = this.response.getString("result");
        // The map is created on first use.
        if (this.callback.fragment.extraFields == null) {
            this.callback.fragment.extraFields = new HashMap();
        }

        // Maps short link to original URL. ShortUrlResolveTask later removes this key to confirm
        // that a returned short URL is expected.
        this.callback.fragment.extraFields.put(this.callback.fragment.referenceLink, this.callback.url);
    }
}
