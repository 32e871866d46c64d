/*
 * Keeps navigation inside the video WebView and calls removeDialog(10) on the activity when a page
 * finishes loading. The other callbacks are overridden with empty bodies.
 */
package flipboard.activities;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoWebViewClient extends WebViewClient {
    final VideoActivity activity;

    VideoWebViewClient(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {

    }

    /**
     * Loads every requested URL in this same WebView and returns true, so the system does not hand
     * the URL to another app.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * Returning true tells the WebView that the client takes every key event, so the WebView does
     * not process keys itself.
     */
    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.removeDialog(10);
    }
}
