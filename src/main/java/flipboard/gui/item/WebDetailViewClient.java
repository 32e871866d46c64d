/*
 * Shows WebDetailView's loading indicator as a page starts, fading it in when the parent is
 * enabled. It hides the indicator through the view when the page finishes or fails. Other
 * callbacks pass straight to FlipboardWebViewClient.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import flipboard.app.FlipboardApplication;
import flipboard.util.FlipboardWebViewClient;

final class WebDetailViewClient extends FlipboardWebViewClient {
	final WebDetailView detailView;

	WebDetailViewClient(WebDetailView detailView, Context context) {
		super(context);
		this.detailView = detailView;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		detailView.app.checkUiThread("WebDetailView:showLoadingIndicator");
		View loadingIndicator = FlipboardApplication.sInstance.isTvModeOn() ? detailView.loadingView : detailView.busyView;
		// Only a hidden indicator is shown, so a second page start while it is showing does not
		// restart the fade.
		if (loadingIndicator != null && loadingIndicator.getVisibility() != View.VISIBLE) {
			if (detailView.isParentEnabled()) {
				Animation anim = AnimationUtils.loadAnimation(detailView.getContext(), android.R.anim.fade_in);
				loadingIndicator.startAnimation(anim);
			}
			// Visibility is set whether or not the fade runs.
			loadingIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		detailView.hideLoadingIndicator();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Errors hide the indicator too, so a failed load does not leave it showing.
		detailView.hideLoadingIndicator();
	}
}
