/*
 * Runnable that enables the activity's content view and, through setEnabledRecursively, all of its
 * children.
 */
package flipboard.activities;

import flipboard.util.AndroidUtil;

final class ActivityViewDumpRunnable implements Runnable {

	final FlipboardActivity activity;

	ActivityViewDumpRunnable(FlipboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AndroidUtil.setEnabledRecursively(activity.getContentView(), true);
	}
}
