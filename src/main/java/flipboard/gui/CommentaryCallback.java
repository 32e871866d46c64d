/*
 * Waits for a commentary request and, on either a result or an error, posts a UI-thread task built
 * from this callback.
 */
package flipboard.gui;

import flipboard.model.CommentaryResult;

import android.view.View;

import flipboard.service.FlipboardManager;

final class CommentaryCallback implements flipboard.service.CommentaryCallback {
	final CommentaryList list;
	final View view;

	CommentaryCallback(CommentaryList list, View view) {
		this.list = list;
		this.view = view;
	}

	@Override
	public final void onResult(CommentaryResult result) {
		// Nothing is posted once the list's attached flag is false.
		if (this.list.attached) {
			FlipboardManager.instance.postToUiThread(new HideViewTask(this));
		}
	}

	@Override
	public final void onError(String errorMessage) {
		if (this.list.attached) {
			FlipboardManager.instance.postToUiThread(new HideViewRunnable(this));
		}
	}
}
