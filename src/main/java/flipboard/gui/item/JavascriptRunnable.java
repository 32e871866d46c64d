package flipboard.gui.item;

import flipboard.util.Logger2;

final class JavascriptRunnable implements Runnable {
    final FlipmagDetailViewTablet tablet;
    final StringBuilder script;
    final String url;

    JavascriptRunnable(FlipmagDetailViewTablet flipmagDetailViewTablet, StringBuilder stringBuilder, String str) {
        this.tablet = flipmagDetailViewTablet;
        this.script = stringBuilder;
        this.url = str;
    }

    @Override
    public final void run() {
        Logger2 logger = FlipmagDetailViewTablet.LOG;
        this.tablet.webView.loadUrl("javascript:" + this.script.toString());
        logger = FlipmagDetailViewTablet.LOG;
        String message = "javascript injection: " + this.script.toString();
        logger = FlipmagDetailViewTablet.LOG;
        Object[] objArr = new Object[1];
        objArr[0] = this.url;
        this.tablet.webView.loadUrl(this.url);
        this.tablet.pageUrl = this.url;
    }
}
