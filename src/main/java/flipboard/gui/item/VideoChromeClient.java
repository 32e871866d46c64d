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
		if (activity != null && activity.isResumed()) {
			if (item.contentAdapter == null) {
				item.contentAdapter = new FullscreenVideoFragment();
				item.contentAdapter.setListener(new VideoFragmentListener(this));
			}
			item.contentAdapter.showCustomView(view, callback);
			item.contentAdapter.show(activity.getSupportFragmentManager(), "video_fragment");
		}
	}

	@Override
	public final void onHideCustomView() {
		if (item.contentAdapter != null) {
			item.contentAdapter.hideCustomView();
			item.contentAdapter.dismissAllowingStateLoss();
		}
	}
}
