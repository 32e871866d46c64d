/*
 * Counts the results of a batch of URL shortening requests. On the UI thread it puts each short
 * URL into the text and reports once all requests have answered. The success and failure methods
 * are synchronized so the counters stay consistent if results arrive at the same time. After
 * cancel(), every later result is ignored and nothing more is posted.
 */
package flipboard.activities;

import android.widget.TextView;

import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;

final class UrlShortenCallback implements CancelableCallback {

    final ComposeFragment composeFragment;
    final TextView textView;
    /**
     * The number of requests in the batch. FinishShortenRunnable compares succeeded + failed
     * against it.
     */
    final int total;
    private boolean cancelled;
    int succeeded;
    int failed;

    UrlShortenCallback(ComposeFragment composeFragment, TextView textView, int total) {
        this.composeFragment = composeFragment;
        this.textView = textView;

        this.total = total;
        this.cancelled = false;
        this.succeeded = 0;
        this.failed = 0;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final synchronized void onSuccess(JsonObject result) {
        if (cancelled) {
            return;
        }

        // The original long URL is read from the result's "meta" object, and the short URL from
        // "result".
        String longUrl = result.getObject("meta").getString("url");
        String shortUrl = result.getString("result");
        if (longUrl == null) {
            ComposeFragment.log.warn("Server gave us a null long url in the result, object: ", result);
            failed++;
            postCompletion();
        } else {
            succeeded++;
            // The text is replaced on every success. The fragment's link is switched to the short
            // form only when the shortened URL is that link.
            composeFragment.flipboardManager.postToUiThread(new ReplaceUrlRunnable(this, longUrl, shortUrl));
            if (longUrl.equals(composeFragment.linkUrl)) {
                composeFragment.linkUrl = shortUrl;
                composeFragment.flipboardManager.postToUiThread(new RefreshTextRunnable(this));
            }

            // Posts a completion check after each result, not just the last one.
            // FinishShortenRunnable decides whether the batch is done.
            postCompletion();
        }
    }

    @Override
    public final synchronized void onError(String message) {
        if (cancelled) {
            return;
        }

        failed++;
        postCompletion();
    }

    private void postCompletion() {
        composeFragment.flipboardManager.postToUiThread(new FinishShortenRunnable(this));
    }

}
