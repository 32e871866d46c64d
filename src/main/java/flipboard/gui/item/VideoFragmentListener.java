/*
 * Ties the full-screen video fragment's dismissal back to the chrome client, so dismissing the
 * fragment hides the custom view.
 */
package flipboard.gui.item;

import flipboard.gui.dialog.DialogListenerDelegate;

final class VideoFragmentListener extends DialogListenerDelegate {
	final VideoChromeClient chromeClient;

	VideoFragmentListener(VideoChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public final void onDismiss(android.support.v4.app.DialogFragment fragment) {
		chromeClient.onHideCustomView();
	}
}
