package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.PositionedDialogFragment;

final class MessageDialogRunnable implements Runnable {

    final FlipboardActivity activity;
	final String title;
	final String message;

    MessageDialogRunnable(FlipboardActivity activity, String title, String message) {
        this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
        PositionedDialogFragment dialog = new PositionedDialogFragment();
        if (activity.isResumed()) {
			dialog.setMessage(this.title);
			dialog.show(activity.getSupportFragmentManager(), this.message);
		}
	}
}
