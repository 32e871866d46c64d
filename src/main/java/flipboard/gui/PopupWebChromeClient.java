/*
 * Answers a web page's requests for new windows with a fresh web view, and dismisses custom views
 * as soon as they are shown.
 */
package flipboard.gui;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import flipboard.util.FlipboardWebViewClient;

public class PopupWebChromeClient extends WebChromeClient {
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new view goes back through the message's transport object. Sending the message
        // completes the request, and returning true tells the caller that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        FLWebView popupWebView = new FLWebView(view.getContext());
        popupWebView.setWebViewClient(new FlipboardWebViewClient(view.getContext()));
        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // Reports the custom view as hidden right after the default handling shows it.
        callback.onCustomViewHidden();
    }
}
