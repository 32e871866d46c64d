package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import flipboard.util.AndroidUtil;

/**
 * Hands a link that the web view would download to an app that can open it.
 */
final class DownloadHandler implements DownloadListener {
    final FLWebView webView;

    DownloadHandler(FLWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (AndroidUtil.isIntentResolvable(webView.getContext(), intent)) {
            webView.getContext().startActivity(intent);
        }
    }
}
