/*
 * WebViewClient for in-app pages. It routes clicked URLs by scheme and prefix, shows an alert on
 * load errors, and counts page and resource loads as request overhead in NetworkManager.
 * shouldOverrideUrlLoading blocks file URLs, hands external schemes to the system, handles
 * flipmag: and flipboard: links itself, sends mailto: to an email app and known video links to
 * VideoActivity, and lets the WebView load anything else. Subclasses can override handleFlipmag
 * and handleFlipboardUrl, which receive the URL without its prefix.
 */
package flipboard.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.VideoActivity;
import flipboard.app.StringIds;
import flipboard.gui.FLWebView;
import flipboard.gui.ToastMessage;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardUrlHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class FlipboardWebViewClient extends WebViewClient {
  public static final Logger log = Logger.getLogger("FLWebViewClient");

  protected Context context;

  public FlipboardWebViewClient(Context context) {
    this.context = context;
    this.showErrors = true;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    if (showErrors) {
      if (!NetworkManager.instance.isNetworkAvailable()) {
        ToastMessage.showAlert((FlipboardActivity) context,
            context.getResources().getString(StringIds.offlineErrorMessage));
      } else {
        ToastMessage.showAlert((FlipboardActivity) context,
            context.getResources().getString(StringIds.pageLoadErrorMessage));
      }
    }
  }

  Pattern videoUrlPattern = Pattern.compile("(.*youtube.com/watch\\?v=.*)|(.*vimeo.com/.*\\d+)");

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("file://")) return true;

    Uri uri = Uri.parse(url);

    // A scheme in neither list is swallowed: the method returns true and opens nothing.
    if (!FLWebView.internalSchemes.contains(uri.getScheme())) {
      if (FLWebView.externalSchemes.contains(uri.getScheme())) {
        AndroidUtil.openUri(context, uri);
      }
      return true;
    }

    if (url.startsWith("flipmag:")) {
      view.loadUrl("javascript:FLBridge.setReady(true);");

      try {
        // substring(8) drops the eight characters of flipmag:, so flipmag:share?x=1 passes
        // share?x=1.
        handleFlipmag(url.substring(8), view);
      } catch (UnsupportedEncodingException e) {
        Logger.mainLogger.error(e);
      }
      return true;
    }

    if (url.startsWith("flipboard:")) {
      view.loadUrl("javascript:FLBridge.setReady(true);");

      try {
        // substring(10) drops flipboard:, and handleFlipboardUrl adds it back before parsing.
        handleFlipboardUrl(url.substring(10), view);
      } catch (UnsupportedEncodingException e) {
        Logger.mainLogger.error(e);
      }
      return true;
    }

    if (url.startsWith("mailto:")) {
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setType("text/html");
      intent.setData(Uri.parse(url));
      if (AndroidUtil.isIntentResolvable(context, intent)) {
        context.startActivity(intent);
      } else {
        if (showErrors) {
          ToastMessage.showAlert((FlipboardActivity) context, context.getString(StringIds.emailUnavailableMessage));
        }
      }
      return true;
    } else if (videoUrlPattern.matcher(url).find()) {
      // The whole original URL is encoded into the url parameter of an flvideo URI.
      Uri videoUri = Uri.parse("flvideo://video?url=" + Uri.encode(url));
      Intent intent = new Intent(context, VideoActivity.class);
      intent.putExtra("uri", videoUri);
      context.startActivity(intent);
      return true;
    }
    // Returning false lets the WebView load the URL itself.
    return false;
  }

  private boolean showErrors;

  protected boolean handleFlipmag(String url, WebView view) throws UnsupportedEncodingException {
    return false;
  }

  protected boolean handleFlipboardUrl(String url, WebView view) throws UnsupportedEncodingException {
    Uri uri = Uri.parse("flipboard:" + url);
    Bundle args = new Bundle();
    // The source extra marks the link as coming from the article detail view for
    // FlipboardUrlHandler.
    args.putString("source", "articleDetailView");
    return FlipboardUrlHandler.handleUri(context, uri, args, null);
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);

    NetworkManager.instance.addRequestOverhead(url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);

    // Both page starts and resource loads add their URL to NetworkManager's request overhead.
    NetworkManager.instance.addRequestOverhead(url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  @Override
  public void onScaleChanged(WebView view, float oldScale, float newScale) {
    super.onScaleChanged(view, oldScale, newScale);
  }
}
