package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.ShareHelper;

final class ShortUrlResolveTask implements Runnable {
    final ShareController shareController;
    final JsonObject result;
    final ResultCallback callback;

    ShortUrlResolveTask(ShareController shareController, JsonObject result, ResultCallback callback) {
        this.shareController = shareController;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String key = result.getString("result");
        if (this.shareController.fragment.shortUrls == null || this.shareController.fragment.shortUrls.remove(key) == null) {
            this.shareController.reportError("got unexpected short url: " + key);
            return;
        }

        ShareHelper.shareWithImages(this.callback, this.shareController.delegate, this.shareController.fragment.shortUrls, this.shareController.items, this.shareController.tag, this.shareController.fragment.link, this.shareController.fragment.shareItem.serviceKey, this.shareController.fragment.shortUrl, this.shareController.fragment.section, (FlipboardActivity) this.shareController.fragment.getActivity());
    }
}
