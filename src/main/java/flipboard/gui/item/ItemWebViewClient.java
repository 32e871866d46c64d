/*
 * Routes navigation and bridge URLs from an RssDetailView's web view. Page links leave the web
 * view for an app that resolves them, or for a detail activity. Image and HTML bridge calls open
 * DetailActivityStayOnRotation. Page finish or error hides the item's loading indicator, and
 * finish also stamps the item's loaded time.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import flipboard.activities.DetailActivityStayOnRotation;
import flipboard.activities.FlipboardActivity;
import flipboard.app.AnimRes;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipboardWebViewClient;
import flipboard.util.TextAndUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class ItemWebViewClient extends FlipboardWebViewClient {
	final RssDetailView item;

	ItemWebViewClient(RssDetailView item, Context context) {
		super(context);
		this.item = item;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every path returns true, so the web view never navigates by itself; links the base
		// client leaves unhandled open outside it.
		if (!super.shouldOverrideUrlLoading(view, url)) {
			url = url.replaceAll("/%23", "/#"); // restore escaped fragment markers

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Without an app to resolve the intent, the URL opens in a detail activity tied to the
			// item's section.
			if (AndroidUtil.isIntentResolvable(context, intent)) {
				item.getContext().startActivity(intent);
			} else {
				AndroidUtil.openDetailActivity(item.getContext(), url, item.item.sectionId);
			}
		}
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The error code is logged along with its description and failing URL.
		item.hideLoadingIndicator();
		log.error("error received %s - %s - %s", errorCode, description, failingUrl);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		item.hideLoadingIndicator();
		item.loadedTime = System.currentTimeMillis();
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	protected final boolean handleFlipmag(String url, WebView view) throws UnsupportedEncodingException {
		// Only URLs the base client left unhandled reach here, and each one ends by marking the
		// bridge ready again.
		if (!super.handleFlipmag(url, view)) {
			if (url.startsWith("//showHTML")) {
				// An escaped img tag is searched for src=" up to the closing quote, both in
				// escaped form; e.g. ...%3Cimg%20src%3D%22a.jpg%22... yields a.jpg, which is
				// decoded and shown as an image.
				if (url.contains("%3Cimg")) {
					String srcTag = "src%3D%22";
					int srcTagIndex = url.indexOf(srcTag);
					int stopTagIndex = url.indexOf("%22", srcTagIndex + srcTag.length());
					// If either marker is missing, nothing opens, but the bridge is still set
					// ready below.
					if (srcTagIndex >= 0 && stopTagIndex >= 0) {
						String src = url.substring(srcTagIndex + srcTag.length(), stopTagIndex);
						item.getContext().startActivity(
								new Intent(item.getContext(), DetailActivityStayOnRotation.class).putExtra("detail_image_url",
										TextAndUrlUtil.urlDecode(src)));
						((FlipboardActivity) item.getContext()).overridePendingTransition(AnimRes.detail_enter, AnimRes.detail_exit);
					}
				} else {
					// Other showHTML calls pass what follows the showHTML?url= prefix as the HTML
					// to show.
					item.getContext().startActivity(
							new Intent(item.getContext(), DetailActivityStayOnRotation.class).putExtra("flipmag_show_html", url.replace(
									"//showHTML?url=", "")));
				}
			} else if (url.startsWith("//showImage")) {
				// The showImage payload is URL-decoded as UTF-8, which is the source of the
				// declared UnsupportedEncodingException.
				url = URLDecoder.decode(url.replace("//showImage?url=", ""), "UTF-8");
				item.getContext().startActivity(
						new Intent(item.getContext(), DetailActivityStayOnRotation.class).putExtra("detail_image_url", url));
				((FlipboardActivity) item.getContext()).overridePendingTransition(AnimRes.detail_enter, AnimRes.detail_exit);
			}
			// Runs after every branch, including bridge URLs that match neither prefix.
			view.loadUrl("javascript:FLBridge.setReady(true);");
		}
		return true;
	}

	@Override
	protected final boolean handleFlipboardUrl(String url, WebView view) throws UnsupportedEncodingException {
		// Unhandled Flipboard URLs only mark the bridge ready; the call reports them as handled
		// either way.
		if (!super.handleFlipboardUrl(url, view)) {
			view.loadUrl("javascript:FLBridge.setReady(true);");
		}
		return true;
	}
}
