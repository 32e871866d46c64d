/*
 * Runs a built script in the detail view's web view, then loads the given URL and records it as
 * the view's current page URL.
 */
package flipboard.gui.item;

final class JavascriptRunnable implements Runnable {
    final FlipmagDetailViewTablet tablet;
    final StringBuilder script;
    final String url;

    JavascriptRunnable(FlipmagDetailViewTablet tablet, StringBuilder script, String url) {
        this.tablet = tablet;
        this.script = script;
        this.url = url;
    }

    @Override
    public final void run() {
        // The builder is read when this runs, so text appended after construction is included; the
        // script runs before the page load.
        this.tablet.webView.loadUrl("javascript:" + this.script.toString());
        this.tablet.webView.loadUrl(this.url);
        this.tablet.pageUrl = this.url;
    }
}
