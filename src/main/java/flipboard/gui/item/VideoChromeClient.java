/*
 * Shows web video full screen for an RssDetailView by handing the custom view to a
 * FullscreenVideoFragment that is created once and then reused. It hides the view again when the
 * page asks or when the fragment is dismissed.
 */
package flipboard.gui.item;

import android.view.View;
import android.webkit.WebChromeClient;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.PopupWebChromeClient;
import flipboard.gui.dialog.FullscreenVideoFragment;

final class VideoChromeClient extends PopupWebChromeClient {
	VideoChromeClient(RssDetailView item) {
		this.item = item;
	}

	final RssDetailView item;

	@Override
	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		FlipboardActivity activity = (FlipboardActivity) item.getContext();
		// Showing a fragment needs a resumed activity, so otherwise the request is dropped.
		if (activity != null && activity.isResumed()) {
			if (item.videoFragment == null) {
				item.videoFragment = new FullscreenVideoFragment();
				item.videoFragment.setListener(new VideoFragmentListener(this));
			}
			item.videoFragment.showCustomView(view, callback);
			item.videoFragment.show(activity.getSupportFragmentManager(), "video_fragment");
		}
	}

	@Override
	public final void onHideCustomView() {
		if (item.videoFragment != null) {
			item.videoFragment.hideCustomView();
			// Allowing state loss lets dismissal proceed even after the activity saved its state.
			item.videoFragment.dismissAllowingStateLoss();
		}
	}
}
