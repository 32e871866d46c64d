/*
 * Pairs the detail view with a logger named "webview-console", fetched once when the holder is
 * built.
 */
package flipboard.gui.item;

import flipboard.util.Logger;

final class WebViewConsoleHolder {
    final FlipmagDetailViewTablet tablet;
    Logger logger;

    WebViewConsoleHolder(FlipmagDetailViewTablet flipmagDetailViewTablet) {
        this.tablet = flipmagDetailViewTablet;
        this.logger = Logger.getLogger("webview-console");
    }
}
