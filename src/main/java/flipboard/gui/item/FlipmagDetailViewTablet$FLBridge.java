package flipboard.gui.item;

import android.util.FloatMath;
import android.webkit.JavascriptInterface;

class FlipmagDetailViewTablet$FLBridge {
    final FlipmagDetailViewTablet detailView;

    FlipmagDetailViewTablet$FLBridge(FlipmagDetailViewTablet detailView) {
        this.detailView = detailView;
    }

    @JavascriptInterface
    public void log(String msg) {
    }

    @JavascriptInterface
    public void setContentHeight(String height) {
        detailView.setContentScrollY((int) FloatMath.ceil(Integer.parseInt(height) * detailView.density));
    }

    @JavascriptInterface
    public void setContentWidth(String width) {
        detailView.setContentScrollX((int) Math.ceil(Integer.parseInt(width) * detailView.density));
    }

    @JavascriptInterface
    public void dumpHTML(String html) {
    }

    @JavascriptInterface
    public void parseHTML(String html) {
        parseHTMLForLinks(html);
    }

    @JavascriptInterface
    public void parseHTMLForLinks(String html) {
        int index = 0;
        while (true) {
            int start = html.indexOf("<a href=\"", index);
            if (start < 0) {
                break;
            }
            int urlStart = start + "<a href=\"".length();
            index = html.indexOf("\"", urlStart);
            FlipmagDetailViewTablet.addLinkUrl(detailView, html.substring(urlStart, index));
        }
        FlipmagDetailViewTablet.fetchLinkSources(detailView);
    }
}
