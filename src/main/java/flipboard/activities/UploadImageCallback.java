/*
 * Receives the result of an image upload and hands it to the UI thread. A success continues the
 * share through ImageUploadSuccessRunnable. A failure is logged and shown in an alert. The
 * constructor keeps the follow-up callback, the targets and the text that the share step needs.
 * Once cancel() has been called, both outcomes are ignored.
 */
package flipboard.activities;

import java.util.List;

import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;
import flipboard.service.FlipboardManager;

final class UploadImageCallback implements CancelableCallback {

    private boolean cancelled;
    final ComposeFragment composeFragment;
    /**
     * The callback handed on to ShareHelper for the share that follows the upload.
     * CancelUploadListener can cancel it separately.
     */
    final CancelableCallback callback;
    /**
     * The share targets, passed through unchanged to ShareHelper.shareWithImages.
     */
    final List targets;
    final String text;

    UploadImageCallback(ComposeFragment composeFragment, CancelableCallback callback,
                        List targets, String text) {
        this.composeFragment = composeFragment;
        this.callback = callback;
        this.targets = targets;
        this.text = text;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        if (cancelled) {
            return;
        }
        // Passes itself twice: once as the parent holding the share data, and once as the callback
        // ShareHelper reports to.
        FlipboardManager.instance.postToUiThread(new ImageUploadSuccessRunnable(this, result, this));
    }

    @Override
    public final void onError(String error) {
        if (cancelled) {
            return;
        }
        ComposeFragment.log.warn("Uploading image failed: %s", error);
        FlipboardManager.instance.postToUiThread(new ImageUploadFailureRunnable(this));
    }

}
