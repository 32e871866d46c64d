package flipboard.activities;

import android.content.Context;
import android.webkit.WebView;

import flipboard.util.FlipboardWebViewClient;

/**
 * Web view client for the hint screen that keeps navigation inside the WebView.
 */
final class HintWebViewClient extends FlipboardWebViewClient {
	private final LightBoxHintActivity activity;

	HintWebViewClient(LightBoxHintActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled;
		// Only mailto: links go to the parent client's handling; every other URL loads in this
		// same view and is reported as handled.
		if (url.startsWith("mailto:")) {
			handled = super.shouldOverrideUrlLoading(view, url);
		} else {
			view.loadUrl(url);
			handled = true;
		}
		return handled;
	}
}
