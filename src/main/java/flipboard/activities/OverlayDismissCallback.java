/*
 * Callback applied to each FlipView found, sending it a back press through handleBackPressed.
 */
package flipboard.activities;

import flipboard.gui.anim.FlipView;
import flipboard.util.ResultCallback;

final class OverlayDismissCallback implements ResultCallback {
	private final OverlayDismissTask task;

	OverlayDismissCallback(OverlayDismissTask task) {
		this.task = task;
	}

	@Override
	public final void accept(Object view) {
		((FlipView) view).handleBackPressed();
	}
}
