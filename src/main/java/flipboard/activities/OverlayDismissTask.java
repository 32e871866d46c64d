/*
 * Timer task that walks the host activity's content view and calls handleBackPressed on each
 * FlipView child through OverlayDismissCallback; the cast requires the content view to be a
 * ViewGroup.
 */
package flipboard.activities;

import android.view.ViewGroup;

import flipboard.gui.anim.FlipView;
import flipboard.util.AndroidUtil;

import java.util.TimerTask;

final class OverlayDismissTask extends TimerTask {
	private final DebugMenuClickListener host;

	OverlayDismissTask(DebugMenuClickListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		AndroidUtil.forEachChildViewOfType((ViewGroup) host.activity.getContentView(), FlipView.class,
				new OverlayDismissCallback(this));
	}
}
