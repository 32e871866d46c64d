/*
 * Checks a short URL returned in a result against the fragment's reserved links and, if it
 * matches, goes on to share with images.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.ShareHelper;

final class ShortUrlResolveTask implements Runnable {
    final ImageUploadCallback shareController;
    final JsonObject result;
    final ResultCallback callback;

    ShortUrlResolveTask(ImageUploadCallback shareController, JsonObject result, ResultCallback callback) {
        this.shareController = shareController;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String key = result.getString("result");
        // An unknown key, or no map at all, ends with an error through the controller. remove also
        // consumes the entry, so each reserved short URL is accepted once, and the removed pair is
        // no longer in the map passed to shareWithImages.
        if (this.shareController.fragment.extraFields == null || this.shareController.fragment.extraFields.remove(key) == null) {
            this.shareController.onError("got unexpected short url: " + key);
            return;
        }

        // The share uses the controller's delegate, items and tag, along with the fragment's
        // reference, selected magazine service key, reference link, section source and host
        // activity.
        ShareHelper.shareWithImages(this.callback, this.shareController.delegate, this.shareController.fragment.extraFields, this.shareController.items, this.shareController.tag, this.shareController.fragment.reference, this.shareController.fragment.selectedMagazine.serviceKey, this.shareController.fragment.referenceLink, this.shareController.fragment.sectionSource, (FlipboardActivity) this.shareController.fragment.getActivity());
    }
}
