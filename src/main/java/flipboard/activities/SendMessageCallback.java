/*
 * Receives the result of sending a message and hands it to the UI thread. Success and failure each
 * post their own runnable. Once cancel() has been called, both are ignored.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;

final class SendMessageCallback implements CancelableCallback {

    /**
     * Set by cancel() and checked before each result is handled. A result that arrives after
     * cancelling posts nothing.
     */
    boolean cancelled;
    final ComposeFragment composeFragment;

    SendMessageCallback(ComposeFragment composeFragment) {
        this.composeFragment = composeFragment;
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
        composeFragment.flipboardManager.postToUiThread(new SendSuccessRunnable(this));
    }

    @Override
    public final void onError(String error) {
        if (cancelled) {
            return;
        }
        // Only failures are logged, together with the server's error text.
        ComposeFragment.log.warn("Sending message failed: %s", error);
        composeFragment.flipboardManager.postToUiThread(new SendFailureRunnable(this));
    }

}
