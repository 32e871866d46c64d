/*
 * Puts off a loadUrl call on the web view until the runnable is run.
 */
package flipboard.gui;

final class LoadUrlRunnable implements Runnable {
    final FLWebView webView;
    final String url;

    LoadUrlRunnable(FLWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public final void run() {
        this.webView.loadUrl(this.url);
    }
}
