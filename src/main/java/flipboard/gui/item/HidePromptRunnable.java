/*
 * Ends the prompt-hiding slide: it hides the service prompt if there is one, clears the animating
 * flag so scrolls can start a new slide, and drops the web view's held animation.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.gui.FLWebView;

final class HidePromptRunnable implements Runnable {
	final WebDetailView detailView;
	final FLWebView webView;

	HidePromptRunnable(WebDetailView detailView, FLWebView webView) {
		this.detailView = detailView;
		this.webView = webView;
	}

	@Override
	public final void run() {
		if (detailView.promptView != null) {
			detailView.promptView.setVisibility(View.GONE);
		}
		detailView.animating = false;
		webView.clearAnimation();
	}
}
