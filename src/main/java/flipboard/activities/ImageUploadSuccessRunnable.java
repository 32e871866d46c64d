/*
 * Continues a share after an image upload, on the UI thread. The short URL returned by the upload
 * must be a key in the fragment's attachments. It is removed, and the share is sent with the
 * remaining attachments. If it is missing, the upload is treated as failed.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;
import flipboard.util.ShareHelper;

final class ImageUploadSuccessRunnable implements Runnable {

    final UploadImageCallback parent;
    final JsonObject result;
    final CancelableCallback callback;

    ImageUploadSuccessRunnable(UploadImageCallback parent, JsonObject result, CancelableCallback callback) {
        this.parent = parent;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String shortUrl = result.getString("result");

        // remove() both checks and consumes the entry. A second result with the same short URL, or
        // a null map, goes down the failure path.
        if (parent.composeFragment.attachments != null && parent.composeFragment.attachments.remove(shortUrl) != null) {
            ShareHelper.shareWithImages(callback, parent.callback, parent.composeFragment.attachments,
                    parent.targets, parent.text, parent.composeFragment.referenceUrl, parent.composeFragment.serviceName,
                    parent.composeFragment.linkUrl, parent.composeFragment.section,
                    (FlipboardActivity) parent.composeFragment.getActivity());
        } else {
            // Goes through the parent's failure method, so it is dropped if the upload was
            // cancelled, and otherwise logs and posts ImageUploadFailureRunnable.
            parent.onError("got unexpected short url: " + shortUrl);
        }
    }

}
