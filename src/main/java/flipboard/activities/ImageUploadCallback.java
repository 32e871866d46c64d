/*
 * Callback for an image upload started by the share fragment. On failure it logs the message and
 * posts an error dialog task to the UI thread. On success it posts a short-URL task to the UI
 * thread.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

import java.util.List;

class ImageUploadCallback implements ResultCallback {
    final ShareFragment fragment;
    final ResultCallback delegate;
    final List items;
    final String tag;

    ImageUploadCallback(ShareFragment fragment, ResultCallback delegate, List items, String tag) {
        super();
        this.fragment = fragment;
        this.delegate = delegate;
        this.items = items;
        this.tag = tag;
    }

    @Override
    public void onError(String message) {
        Object[] args = new Object[1];
        args[0] = message;
        ShareFragment.log.warn("Uploading image failed: %s", args);
        FlipboardManager.instance.postToUiThread(new UploadErrorDialogTask(this));
    }

    @Override
    public void onSuccess(JsonObject response) {
        // The task gets this callback, the server response, and this callback again.
        FlipboardManager.instance.postToUiThread(new ShortUrlResolveTask(this, response, this));
    }
}
