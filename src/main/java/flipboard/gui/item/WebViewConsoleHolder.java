package flipboard.gui.item;

import flipboard.util.Logger2;

final class WebViewConsoleHolder {
    final FlipmagDetailViewTablet tablet;
    Logger2 logger;

    WebViewConsoleHolder(FlipmagDetailViewTablet flipmagDetailViewTablet) {
        this.tablet = flipmagDetailViewTablet;
        this.logger = Logger2.getLogger("webview-console");
    }
}
