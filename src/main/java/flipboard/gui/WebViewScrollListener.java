/*
 * Callback given a web view and its scroll x and y.
 */
package flipboard.gui;

public interface WebViewScrollListener {
    public void onWebViewScrolled(FLWebView wv, float x, float y);
}
