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
        this.callback.fragment.shortUrl = this.response.getString("result");
        if (this.callback.fragment.shortUrls == null) {
            this.callback.fragment.shortUrls = new HashMap();
        }

        this.callback.fragment.shortUrls.put(this.callback.fragment.shortUrl, this.callback.url);
    }
}
